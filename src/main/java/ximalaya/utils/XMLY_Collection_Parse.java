/*
 * Writes and reads the speech-control XML file. The root element is instruction, which holds navi,
 * music, tel and app sections; a section holds control elements and a control holds item elements.
 * writeSpeechControl serializes only the navi section to a file. Parse_Speech_Control reads all
 * four sections with a pull parser. It builds each section, control and item when its start tag
 * appears and links it to its parent when the end tag appears. Both methods print exceptions
 * instead of throwing them; the parser reports any failure by returning null.
 */
package ximalaya.utils;

import android.util.Xml;

import com.lanraria.voice.SpeechControl;
import com.lanraria.voice.SpeechControlInfo;
import com.lanraria.voice.SpeechControlItem;
import com.lanraria.voice.SpeechControlTitle;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XMLY_Collection_Parse {

    /**
     * Writes control.version and, when mNavi is set, each control and item under navi, with
     * numbers written as decimal text. The music, tel and app sections are not written.
     * mNavi.mList and each info.mList must be non-null.
     */
    public static void writeSpeechControl(SpeechControl control, String filename) {
        XmlSerializer xmlSerializer;
        BufferedWriter out = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            xmlSerializer = factory.newSerializer();
            // getWriter returns null when the file cannot be opened. The finally block then skips
            // close, and the exception raised inside the try is only printed.
            out = getWriter(filename);
            xmlSerializer.setOutput(out);
            // Declares UTF-8 encoding and standalone="yes" in the XML header.
            xmlSerializer.startDocument("utf-8", true);
            xmlSerializer.startTag(null, "instruction");
            xmlSerializer.attribute(null, "version", "" + control.version);
            if (control.mNavi != null) {
                xmlSerializer.startTag(null, "navi");
                xmlSerializer.attribute(null, "version", "" + control.mNavi.version);

                for (int i = 0; i < control.mNavi.mList.size(); ++i) {
                    SpeechControlInfo info = control.mNavi.mList.get(i);
                    xmlSerializer.startTag(null, "control");
                    xmlSerializer.attribute(null, "title", info.title);
                    xmlSerializer.attribute(null, "changed", "" + info.changed);

                    for (int j = 0; j < info.mList.size(); ++j) {
                        SpeechControlItem item = info.mList.get(j);
                        xmlSerializer.startTag(null, "item");
                        xmlSerializer.attribute(null, "changed", "" + item.changed);
                        xmlSerializer.attribute(null, "index", "" + item.index);
                        xmlSerializer.attribute(null, "type", "" + item.type);
                        xmlSerializer.attribute(null, "detail", item.detail);
                        // Because of the string concatenation, a null item title is written as the
                        // text null.
                        xmlSerializer.attribute(null, "title", "" + item.title);
                        xmlSerializer.endTag(null, "item");
                    }

                    xmlSerializer.endTag(null, "control");
                }

                xmlSerializer.endTag(null, "navi");
            }

            xmlSerializer.endTag(null, "instruction");
            xmlSerializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter also flushes it; without this step buffered XML could be
            // left unwritten.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns null after printing the error when the file cannot be opened for writing.
     */
    private static BufferedWriter getWriter(String filename) {
        BufferedWriter bufferedWriter = null;

        try {
            bufferedWriter = new BufferedWriter(new FileWriter(filename));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bufferedWriter;
    }

    /**
     * Returns null when the stream holds no instruction element or when any parse, number-format
     * or structure error occurs; a partly built result is never returned.
     */
    public static SpeechControl Parse_Speech_Control(InputStream inputStream) {
        XmlPullParser parser = Xml.newPullParser();
        SpeechControl mControl = null;
        SpeechControlInfo info = null;
        SpeechControlItem item = null;
        SpeechControlTitle title = null;

        try {
            parser.setInput(inputStream, "utf-8");

            // The numbers are the XmlPullParser event constants: 0 START_DOCUMENT, 1 END_DOCUMENT,
            // 2 START_TAG and 3 END_TAG. The loop runs until the end of the document.
            for (int eventType = parser.getEventType(); 1 != eventType; eventType = parser.next()) {
                // getName is null for text events, but name is only read in the start and end tag
                // cases.
                String name = parser.getName();
                switch (eventType) {
                    case 0:
                    default:
                        break;
                    case 2:
                        int index;
                        String is;
                        // Only the root name is matched without regard to case, so INSTRUCTION is
                        // accepted but NAVI is not.
                        if (name.equalsIgnoreCase("instruction")) {
                            mControl = new SpeechControl();
                            index = parser.getAttributeCount();

                            for (int i = 0; i < index; ++i) {
                                is = parser.getAttributeName(i);
                                if (is != null && is.equals("version")) {
                                    // A version that is not a float throws NumberFormatException,
                                    // which is caught below, and the method returns null.
                                    mControl.version = Float.parseFloat(parser.getAttributeValue(i));
                                }
                            }
                        } else if (name.equals("navi")) {
                            // navi, music, tel and app each replace the shared title variable with
                            // a new section. Every later control is added to the section opened
                            // most recently.
                            index = parser.getAttributeCount();
                            title = new SpeechControlTitle();
                            title.mList = new ArrayList<SpeechControlInfo>();

                            for (int i = 0; i < index; ++i) {
                                is = parser.getAttributeName(i);
                                if (is != null && is.equals("version")) {
                                    title.version = Float.parseFloat(parser.getAttributeValue(i));
                                }
                            }
                        } else if (name.equals("music")) {
                            index = parser.getAttributeCount();
                            title = new SpeechControlTitle();
                            title.mList = new ArrayList<SpeechControlInfo>();

                            for (int i = 0; i < index; ++i) {
                                is = parser.getAttributeName(i);
                                if (is != null && is.equals("version")) {
                                    title.version = Float.parseFloat(parser.getAttributeValue(i));
                                }
                            }
                        } else if (name.equals("tel")) {
                            index = parser.getAttributeCount();
                            title = new SpeechControlTitle();
                            title.mList = new ArrayList<SpeechControlInfo>();

                            for (int i = 0; i < index; ++i) {
                                is = parser.getAttributeName(i);
                                if (is != null && is.equals("version")) {
                                    title.version = Float.parseFloat(parser.getAttributeValue(i));
                                }
                            }
                        } else if (name.equals("app")) {
                            index = parser.getAttributeCount();
                            title = new SpeechControlTitle();
                            title.mList = new ArrayList<SpeechControlInfo>();

                            for (int i = 0; i < index; ++i) {
                                is = parser.getAttributeName(i);
                                if (is != null && is.equals("version")) {
                                    title.version = Float.parseFloat(parser.getAttributeValue(i));
                                }
                            }
                        } else if (name.equals("control")) {
                            // Starts a new control with an empty item list; the items that follow
                            // are added to it until the next control starts.
                            info = new SpeechControlInfo();
                            info.mList = new ArrayList<SpeechControlItem>();
                            index = parser.getAttributeCount();

                            for (int i = 0; i < index; ++i) {
                                is = parser.getAttributeName(i);
                                if (is != null && is.equals("title")) {
                                    info.title = parser.getAttributeValue(i);
                                } else if (is != null && is.equals("changed")) {
                                    // changed must be an integer; otherwise the parse fails and
                                    // null is returned.
                                    info.changed = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                        } else if (name.equals("item")) {
                            // The item is only added to the current control when its end tag is
                            // reached.
                            item = new SpeechControlItem();
                            index = parser.getAttributeCount();

                            for (int i = 0; i < index; ++i) {
                                is = parser.getAttributeName(i);
                                if (is != null && is.equals("index")) {
                                    item.index = Integer.parseInt(parser.getAttributeValue(i));
                                } else if (is != null && is.equals("type")) {
                                    item.type = parser.getAttributeValue(i);
                                } else if (is != null && is.equals("detail")) {
                                    item.detail = parser.getAttributeValue(i);
                                } else if (is != null && is.equals("title")) {
                                    item.title = parser.getAttributeValue(i);
                                } else if (is != null && is.equals("changed")) {
                                    item.changed = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                        }
                        break;
                    // End tags link each finished object to its parent: an item to the current
                    // control, a control to the current section, and a section to the matching
                    // SpeechControl field. An item outside any control, or a section before
                    // instruction, causes a NullPointerException, and the result is then null.
                    case 3:
                        if (name.equals("item")) {
                            info.mList.add(item);
                        } else if (name.equals("control")) {
                            title.mList.add(info);
                        } else if (name.equals("navi")) {
                            mControl.mNavi = title;
                        } else if (name.equals("music")) {
                            mControl.mMusic = title;
                        } else if (name.equals("tel")) {
                            mControl.mTel = title;
                        } else if (name.equals("app")) {
                            mControl.mApp = title;
                        } else if (name.equals("instruction")) {
                        }
                }
            }

            // The stream is closed here on success and in the catch block on failure.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Drops any partly built result so the caller gets either a complete parse or null.
            mControl = null;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }

        return mControl;
    }
}
