/*
 * Copies the bundled voice data into one data file and wraps the native speech library behind
 * static calls. init must run first: it loads the library, names the data file and sizes the
 * resource-ID table. getTTSEngineInstance then builds the file through the constructor, using
 * getT_Compare to pick external or internal storage by free space. generate runs one synthesis at
 * a time, and m_bGen makes setSrcDir, setDesDir and setParams return at once while it runs.
 */
package com.evleria.tts;

import android.os.Environment;
import android.os.Message;
import android.os.StatFs;

import com.lanraria.MainInfo;

import ea.EAApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class TTSEngine
{
	private static TTSEngine instance;
	/**
	 * Resource IDs of raw/media1 to raw/media7, filled by the constructor; a slot stays 0 when its
	 * resource isn't found.
	 */
	public static int[] raw;
	private static boolean m_bLoadLib = true;
	private static boolean m_bGen = false;
	private static boolean m_bSDCard = true;
	private static boolean m_isdefault = true;    
	/**
	 * Cleared by getT_Compare once data is moved to internal storage; getTTSEngineInstance then
	 * skips the early construction when the file is missing.
	 */
	private static boolean canWrite = true;
	public static String m_strMediaFN = null;
	private static int  rawlength = 0;
    /**
     * Becomes false when internal storage is also too small, and nothing here sets it back to
     * true.
     */
    private static boolean canT = true;
	private static String m_strDirDefault = null;

	/**
	 * Byte length of the existing data file (Pre) and the summed length of the bundled resources
	 * (Cur). The file is rebuilt when they differ.
	 */
	public long m_strPreLength = 0,m_strCurLength=0;
	public TTSEngine(String ttsdir) 
	{
		if(m_isdefault)
		{
			try
			{
			     String strDir= EAApplication.self.GetDataPath();
			     int i;
			     // Looks up each resource by name, media1 to mediaN. This needs rawlength and raw
			     // set by init, or the table is empty.
			     for (i =0; i<rawlength;i++)
				{		  
		    	    int tempraw = MainInfo.GetInstance().GetContext().getResources().getIdentifier(MainInfo.GetInstance().GetContext().getPackageName() + ":raw/media"+(i+1),null,null);
		    	    if (tempraw !=0)
		    	    {
		    	    	raw[i]= tempraw;
		    	    }
		    	   
			    }
			     // Walks every ID from the first to the last found resource, so the IDs must be
			     // consecutive. Each stream's available() is used as that resource's size.
			     for(i=raw[0];i<=raw[rawlength-1];i++)
			     {
			    	InputStream fins1 = MainInfo.GetInstance().GetContext().getResources().openRawResource(i); 
			        if (fins1 != null)
			        {
			         	m_strCurLength += fins1.available();
			         	fins1.close();
			         }
			     }
		
			     
			     // Needs the resource total plus 1 MiB of free space. With 30,000,000 bytes of
			     // resources, more than 31,048,576 bytes must be free. State 2 sends the data to
			     // internal storage; state 3 means neither store has room, so nothing is written.
			     int state = getT_Compare(strDir, m_strCurLength+1048576);
			     if(state==2)
			     {				 
				     strDir = null;	
			     }
			     else if(state==3)
			     {
			        return;
			     }			     	     
			     //判断资源文件是否存在
			     if (strDir != null)
			     {
				     File file = new File(m_strDirDefault);
					 if (!file.isDirectory())
					 {
						file.mkdirs();
					 }
	
					 m_bSDCard = true;
					 File  hMediaDataFile_T = new File (m_strDirDefault+ m_strMediaFN);	            
		             boolean bFileExist;         
		             try
		             {		            	 
						 File  hMediaDataFile_media = new File(m_strDirDefault+"Resource.irf");
						 if (hMediaDataFile_media!=null && hMediaDataFile_media.exists())
						 {
							 hMediaDataFile_media.delete();
						 }						     
		            	if (hMediaDataFile_T!=null && hMediaDataFile_T.exists())
		            	   m_strPreLength = hMediaDataFile_T.length(); 
					    else 
					  	   m_strPreLength = 0;
						 		             
		             	// A length mismatch, or any exception below, forces a full rewrite from
		             	// the raw resources.
		             	if(m_strPreLength != m_strCurLength) 
		             	{
		             		if(m_strPreLength != 0)
		             		    hMediaDataFile_T.delete();
		             		hMediaDataFile_T=null;  
		             	    bFileExist = false;
		             	}
		             	else
		             	{
		             		bFileExist = true;
		             	}
		             }
		             catch (Exception fnfe)
		             {
		            	   if (m_strPreLength!= 0)
		            	   {
		            		   hMediaDataFile_T.delete();
		            		   hMediaDataFile_T=null;		   		            	   
		            	   }	            	   
		            	   bFileExist = false;
		             }
	
		             if (!bFileExist)
		             {//创建新的文件
		            	 	RandomAccessFile hMediaDataFile = new RandomAccessFile(m_strDirDefault+m_strMediaFN, "rw");
					        hMediaDataFile.seek(0);
					        InputStream fins;
					        for(i=raw[0];i<=raw[rawlength-1];i++)
						    { 
						        fins = MainInfo.GetInstance().GetContext().getResources().openRawResource(i);         
						        int nLength = fins.available();
						        byte[] pbuffer = new byte[fins.available()];
		
						        int	nPos = 0;
						        // read may return fewer bytes than asked, so this keeps reading
						        // until nLength bytes are in or the stream ends.
						        int	nRead = fins.read(pbuffer, nPos, nLength);                
						        nPos += nRead;
						        while (nRead != -1 && nPos < nLength)
						        {
						              nRead = fins.read(pbuffer, nPos, nLength - nPos);
						              nPos += nRead;
						        }
		    		       
							    // Resources are appended in ID order, so the file is their plain
							    // concatenation.
							    hMediaDataFile.write(pbuffer);
							    fins.close();
						    }
						    hMediaDataFile.close();
						    hMediaDataFile = null;
					
						}
				
				 
					}
					else//直接存放到内部文件里面
					{
						m_bSDCard = false;
			            boolean bFileExist;           
				        try
				        {
							File hMediaDataFile_media_CurFile = new File(MainInfo.GetInstance().GetContext().getFilesDir().getAbsoluteFile()+"/"+m_strMediaFN);
							if (hMediaDataFile_media_CurFile!=null)
							{
								// The previous length is taken from available() on the existing
								// private file. If the file is absent, openFileInput throws and
								// the catch marks it for creation.
								InputStream finsPre = MainInfo.GetInstance().GetContext().openFileInput(m_strMediaFN);
								m_strPreLength = finsPre.available();
								finsPre.close();
							}
						    else 
						  	   m_strPreLength = 0;
		
						   if(m_strPreLength != m_strCurLength) 					    	   
					   	   {
					   		    if (m_strPreLength != 0)							  
						  	    {
						  	        MainInfo.GetInstance().GetContext().openFileInput(m_strMediaFN).close();
						  	    } 
						  	    bFileExist = false;
						  	}
					   	    else
					   	    {
					   	    	bFileExist = true;
					   	    }
						}
					    catch (Exception fnfe)
					    {
					    	if(m_strPreLength!=0)
					    	    MainInfo.GetInstance().GetContext().openFileInput(m_strMediaFN).close();					    		
					    	bFileExist = false;
					    }
					 
				        if (!bFileExist)
				        {//创建新的文件
				        	 // Mode 0 opens the app-private file and overwrites it rather than
				        	 // appending.
				        	 FileOutputStream hMediaDataFile = MainInfo.GetInstance().GetContext().openFileOutput(m_strMediaFN,0);
				            for(i=raw[0];i<=raw[rawlength-1];i++)
					        { 
					        	InputStream fins = MainInfo.GetInstance().GetContext().getResources().openRawResource(i);         
						        int nLength = fins.available();
						        byte[] pbuffer = new byte[fins.available()];
		
						        int	nPos = 0;
						        int	nRead = fins.read(pbuffer, nPos, nLength);                
						        nPos += nRead;
						        while (nRead != -1 && nPos < nLength)
						        {
						              nRead = fins.read(pbuffer, nPos, nLength - nPos);
						              nPos += nRead;
						        }					        
						        hMediaDataFile.write(pbuffer);	
						        pbuffer=null;
						        fins.close();
					        }						    						    
						    hMediaDataFile.close();
						    hMediaDataFile=null;						
						}
					   
					}
				   
				} 
	            catch (Exception ex) 
				{
					ex.printStackTrace();
				}			 
		}
	}
	public static TTSEngine getTTSEngineInstance(String ttsdir)
	{
		// Looks for the data file under m_strDirDefault when the app data path exists, otherwise
		// in the app files directory.
		String strDir= EAApplication.self.GetDataPath();
		File hMediaDataFile;
		File nomedia;
		if (strDir != null)
		{
		  hMediaDataFile = new File(m_strDirDefault+ m_strMediaFN);
		  nomedia = new File(strDir+ "tmpvoice/.nomedia");
		}
		else
		{
			hMediaDataFile = new File(MainInfo.GetInstance().GetContext().getFilesDir().getAbsoluteFile()+"/"+m_strMediaFN);
		    nomedia = new File(MainInfo.GetInstance().GetContext().getFilesDir().getAbsoluteFile()+"/nomedia");
		}
		if (!hMediaDataFile.exists())
		{
		    if(canWrite)
		    	instance = new TTSEngine(ttsdir); 
		}
		else
		{
		    // Even with the file present, this re-checks that 1 MiB is free and may switch the
		    // native directories to internal storage.
		    getT_Compare(strDir, 1048576);		    
		}
		if (!nomedia.exists())
		{
			try {
				// Creates the parent directory and an empty marker file when missing. Failures are
				// only printed.
				nomedia.getParentFile().mkdirs();
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Construction runs whenever no instance exists yet, so callers never get null.
		if(instance==null){
			instance = new TTSEngine(ttsdir); 
		}
		return instance;
	}
	public static void setTTSDataStyle(boolean isdefault)
	{
		m_isdefault = isdefault;
	}
	private static int getT_Compare(String strDir,long size)
	{
		 int state=0;
         // Free bytes are available blocks times block size, cast to long so the product cannot
         // overflow int. State 1 means external storage has too little room.
         StatFs sfs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath()); 
		 long freebytes = (long)sfs.getAvailableBlocks()*sfs.getBlockSize();        
		 if(freebytes <= size)
		 {
			 m_bSDCard = true;	
			 state =1;
		 }
		 // Internal storage is checked only when there is no data path or external space is short.
		 if(strDir==null||state==1)
		 {
			 StatFs sfs1 = new StatFs(MainInfo.GetInstance().GetContext().getFilesDir().getAbsolutePath()); 
			 if(((long)sfs1.getAvailableBlocks()*sfs1.getBlockSize())<=size)
			 {
			     canT = false;	
			     m_bSDCard = false;
			 }	
			 Message msg= new Message();
			 msg.what=0;
			 if(canT)
			 {
			     canWrite = false;
			     state=2;
				 msg.obj="SD卡空间不足,语音数据将保存到内部存储空间中!";
				 // Points the native source and output directories and the wave player at the app
				 // files directory.
				 setDesDir(MainInfo.GetInstance().GetContext().getFilesDir().getAbsolutePath());
	    		 setSrcDir(MainInfo.GetInstance().GetContext().getFilesDir().getAbsolutePath());
	    		 SoundPlayerControler.getInstance().setWaveDir(MainInfo.GetInstance().GetContext().getFilesDir().getAbsolutePath());
			 }	
			 else
			 {
				 state = 3;
				 msg.obj="SD卡与内部存储空间不足,请清理数据!";
			 }
		 }
		 return state;
	}

	public void Clean()
	{}
    public static void Setdesdir( String desdir)
    {
    	
    }
    public static void Setsrcdir( String datad)
    {
    	m_strDirDefault = datad;
    }
    /**
     * Always returns true. A failed library load shows up only as m_bLoadLib being false.
     */
    public static boolean init(String isload)
	{
		
		try {
			System.loadLibrary("tts2");
			m_strMediaFN = "Resource.irf";
			rawlength = 7;
			raw= new int[rawlength];
		} catch (Throwable exc) {
			// No native engine (UnsatisfiedLinkError): every engine call then returns at once.
			m_bLoadLib = false;
			exc.printStackTrace();
		}
		return true;
	}
	
	// 清除TTSEngine对象
	public void clearTTSInstance()
	{
		if(instance != null)
			instance = null;
	}
	// 语音合成函数
	public static synchronized boolean generate(String strText, int nDesFileName)
	{
		// Returns false when the library is absent, the text is null or empty, or the native call
		// fails. gen must return nonzero for success.
		boolean bRes = false;
		
		// 判断传入的文本是否为空
		if (!m_bLoadLib||strText==null || strText.length()==0)
			return bRes;
		
		// Set for the length of the native call, so the directory and parameter setters refuse
		// changes mid-synthesis.
		m_bGen = true;
		try
		{
			if (gen(strText, nDesFileName)!=0)
				bRes = true;
		}
		catch (UnsatisfiedLinkError e)
		{
			System.out.println(e);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		m_bGen = false;
		return bRes;
	}

	public static void setSrcDir(String strDir)
	{
		if (!m_bLoadLib || strDir==null || strDir.length()==0 || m_bGen)
			return;
		
		try
		{
			// The Java-side directory is stored before the native call, so it changes even if that
			// call throws.
			m_strDirDefault = strDir;
			setsrcdir(strDir);
		}
		catch (UnsatisfiedLinkError e)
		{
			System.out.println(e);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void setDesDir(String strDir)
	{
		if (!m_bLoadLib || strDir==null || strDir.length()==0 || m_bGen)
			return;
		
		try
		{
			setdesdir(strDir);
		}
		catch (UnsatisfiedLinkError e)
		{
			System.out.println(e);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void setParams(int nParamID, int nParamValue)
	{
		// 若函数库未成功装入或TTSEngine正在进行语音合成，则返回
		if (!m_bLoadLib || m_bGen)
			return;
		
		try
		{
			setParam(nParamID, nParamValue);
		}
		catch (UnsatisfiedLinkError e)
		{
			System.out.println(e);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 清楚TTSEngine
	public static void cleanup()
	{
		// 若函数库未成功装入则返回
		if (!m_bLoadLib)
			return;
		
		try
		{
			clean();
		}
		catch (UnsatisfiedLinkError e)
		{
			System.out.println(e);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private native static void setdesdir(String strDir);
	private native static void setsrcdir(String strDir);
	private native static void setParam(int nParamID, int nParamValue);
	private native static int  gen(String strText, int nDesFileName);
	private native static void clean();
	
}
