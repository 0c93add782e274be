package com.MelriFen.MDS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles hierarchical logging of server progress and trap information
 */
public class MDSMessageLog {


    /**
     * Until init runs, every log uses LOG_DEBUG as its threshold.
     */
    private static int        nServerLevel = MDSConstants.LOG_DEBUG;
    private static int        nGateNetLevel = MDSConstants.LOG_DEBUG;
    private static int        nNetMonLevel = MDSConstants.LOG_DEBUG;
    private static int        nTrapLevel = MDSConstants.LOG_DEBUG;

    /**
     * Relative names, so the files land in the process working directory.
     */
    private static String     sServerFileName = "MDSServerLog.txt";
    private static String     sGateNetFileName = "MDSGateNetLog.txt";
    private static String     sNetMonFileName = "MDSNetMonLog.txt";
    private static String     sTrapFileName = "MDSTrapLog.txt";
    
    /****************** public methods  ********************/

    /**
    *   init - Sets logging level and deletes old log files
    *
    *   @param nServerLevel         level of detail to put in ServerLog
    *   @param nGateNetLevel        level of detail to put in GateNetLog
    *   @param nNetMonLevel         level of detail to put in NetMonLog
    *   @param nTrapLevel           level of detail to put in TrapLog
    */
    public static void init(int nServerLevel, int nGateNetLevel, int nNetMonLevel, int nTrapLevel) {
    
        // Thresholds are set before the deletes, so the failure messages below are filtered by the
        // new NetMon level.
        MDSMessageLog.nServerLevel = nServerLevel;
        MDSMessageLog.nGateNetLevel = nGateNetLevel;
        MDSMessageLog.nNetMonLevel = nNetMonLevel;
        MDSMessageLog.nTrapLevel = nTrapLevel;
    
        // File.delete also returns false when the file does not exist yet, so a first run reports
        // a failure here. Every deletion failure goes to the NetMon log, whichever file failed.
        boolean success = (new File(sServerFileName)).delete();
        if (!success) {
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_ERROR, "Deletion of " + sServerFileName + " File Failed");
        }
        
        success = (new File(sGateNetFileName)).delete();
        if (!success) {
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_ERROR, "Deletion of " + sGateNetFileName + " File Failed");
        }

        success = (new File(sNetMonFileName)).delete();
        if (!success) {
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_ERROR, "Deletion of " + sNetMonFileName + " File Failed");
        }

        success = (new File(sTrapFileName)).delete();
        if (!success) {
            MDSMessageLog.log(MDSConstants.LOG_NETMON, MDSConstants.LOG_ERROR, "Deletion of " + sTrapFileName + " File Failed");
        }

    }

    
    /**
    *   log - logs message to log file if the level of the message is less than
    *         or equal to the level specified for the file
    *
    *   @param nLogFile    log file type to log to
    *   @param nLogLevel   level of detail of the message
    *   @param sMessage    message to log
    */
    public static void log(int nLogFile, int nLogLevel, String sMessage) {
    
        // A message is written only when its level is numerically at or below that file's
        // threshold. An nLogFile matching no case is dropped silently.
        switch (nLogFile) {
            case MDSConstants.LOG_SERVER :
                if (nLogLevel <= nServerLevel) {
                    saveMessage(sServerFileName, sMessage, nLogLevel);
                }
                break;
            case MDSConstants.LOG_NETMON :
                if (nLogLevel <= nNetMonLevel) {
                    saveMessage(sNetMonFileName, sMessage, nLogLevel);
                }
                break;
            case MDSConstants.LOG_TRAP :
                if (nLogLevel <= nTrapLevel) {
                    saveMessage(sTrapFileName, sMessage, nLogLevel);
                }
 
                break;
            case MDSConstants.LOG_GATENET :
                if (nLogLevel <= nGateNetLevel) {
                    saveMessage(sGateNetFileName, sMessage, nLogLevel);
                }
                break;
        }
    }    


/******************* private methods   ******************/
    
    /**
    *   saveMessage - appends formatted message to file
    *
    *   @param filename     file to append to
    *   @param sMessage     message to save
    *   @param nLogLevel    level of detail of message
    */    
    private static void saveMessage (String filename, String sMessage, int nLogLevel) {
        // Each call opens the file in append mode, writes one line and closes it, so no handle
        // stays open between calls. Any exception is reported only on stderr, and the message is
        // lost.
        try{
            FileOutputStream out; // declare a file output object
            PrintStream printStream; // declare a print stream object
    
            // Connect print stream to the output stream
            out = new FileOutputStream(filename, true);
                     
            printStream = new PrintStream(out);
    
            Date now = new Date(System.currentTimeMillis());                    
    
            // A new formatter per call, because SimpleDateFormat instances are not safe to share
            // between threads. Time is local, with milliseconds.
            SimpleDateFormat sFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
            
            printStream.println("[" + sFormat.format(now) + " " + getLogLevelString(nLogLevel) + "]: " + sMessage);
           
           // Close open streams  
           printStream.close();
        }
        catch (Exception e)
        {
            System.err.println("Error writing to file");
        }    
    }
       
    private static void printToScreen(String sMessage, int nLogLevel) {
           try
           {
                                                                                                    
                Date now = new Date(System.currentTimeMillis());
                SimpleDateFormat sFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS");
                
                System.err.println("[" + sFormat.format(now) + " " + getLogLevelString(nLogLevel) + "]: " + sMessage);
            
            }
           catch (Exception e)
           {
               System.err.println("Error writing to file");
           }    
              
    }
    
    
    /**
     * Levels other than these three give an empty label, so the line reads "[time ]:".
     */
    private static String getLogLevelString(int nLogLevel) {
        switch (nLogLevel) {
    
            case MDSConstants.LOG_ERROR :
                return "ERROR";
            case MDSConstants.LOG_INFO :
                return "INFO";
            case MDSConstants.LOG_DEBUG :
                return "DEBUG";
            default :
                return "";
        }
    }
 

   
}
