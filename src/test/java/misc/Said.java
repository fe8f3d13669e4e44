package misc;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import ea.EAApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helper: what the program speaks, recorded on its way into the speech synthesizer. */
final class Said extends SpeechSynthesizer {

    final List<String> texts = new ArrayList<String>();

    /** Puts a recorder in the place of the program's synthesizer. */
    static Said record() throws Exception {
        Said said = new Said();
        Object tools = EAApplication.self.getSpeechTools();
        Field field = tools.getClass().getDeclaredField("mTts");
        field.setAccessible(true);
        field.set(tools, said);
        return said;
    }

    @Override
    public int startSpeaking(String text, SynthesizerListener listener) {
        texts.add(text);
        return super.startSpeaking(text, listener);
    }

    String all() {
        return String.join("|", texts);
    }
}
