package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSFileExchangeRqst;
import com.MelriFen.MDSNative.MDSSnmpApi;
import com.oroinc.net.tftp.TFTPClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

/**
 * <p>Class: MDSFileServerThread </p>
 * <p>Handles file listing, upload, download and firmware requests for devices.</p>
 */
public class MDSFileServerThread extends MDSServerThread {

    /**
     * tgFileServer is created here but no thread is placed in it in this class.
     */
    private ThreadGroup tgFileServer;
    private String sFileServer = "File Server";
    private MDSSnmpApi mdsSnmpApi; // reference to class with all SNMP native calls
    private String stftpDir;
    /**
     * Milliseconds of wait per requested event-log line while the log is still short. The
     * constructor replaces this default with nUploadDelay.
     */
    private int nDelayFactor = 25;
    /**
     * 69 is the standard TFTP port. The constructor replaces it with nTftpServerPort, which
     * IsTftpServerUp probes.
     */
    private int ntftpPort = 69;
    private String sTftpServerError = "Tftp server unavailable. Start the tftp server and re-issue the request";
    private final int nMaxFileDelay = 12000;
    private final int nMinFileDelay = 5000;

    /**********************************************************************
     * <p>Method: Constructor </p>
     * <p>Description: </p>
     * <p>Creates mdsFileServerThread</p>
     * @param nPort int
     * @param mdsServer MDSServer
     **********************************************************************/
    public MDSFileServerThread(ThreadGroup parent, String name, int nPort,
        int timeOut, MDSServer mdsServer, String stftpDir, int nUploadDelay,
            int nTftpServerPort) {
        super(parent, name, nPort, timeOut, mdsServer);
        tgFileServer = new ThreadGroup(sFileServer);

        // get the MDS Snmp Api from the server
        mdsSnmpApi = mdsServer.getSnmpNativeCaller();

        // Upload and list paths are built by appending subfolder and file names to this root by
        // plain string concatenation. isInTftpDir also checks against this root.
        this.stftpDir = stftpDir;
        nDelayFactor = nUploadDelay;
        ntftpPort = nTftpServerPort;
    }

    /**********************************************************************
     * <p>Method: processCommandRequestSingleThreaded </p>
     * <p>Description: </p>
     * <p>Re-creates MDSCommandAttributes from the stream received in DatagramPacket.</p>
     * <p>Resolves the command function ID, executes the command
     * and returns the command response to the client</p>
     * @param packet DatagramPacket
     **********************************************************************/

     public void processCommandRequestSingleThreaded(DatagramPacket packet) {

              byte[] b = packet.getData();
              ByteArrayInputStream istream;
              ObjectInputStream objinstream;
              try {
                  // create object input stream frombyte array input stream
                  istream = new ByteArrayInputStream(b);
                  objinstream = new ObjectInputStream(istream);
                  // The filter must be installed before readObject. ObjectInputStream refuses to
                  // set it once reading has started.
                  objinstream.setObjectInputFilter(MDSConstants.commandFilter);
                  MDSCommandAttributes obj = (MDSCommandAttributes)
                                             objinstream.readObject();
                  // Each handler sends its own reply. Unknown IDs get a failure reply through
                  // mdsServer.failed.
                  switch (obj.nCommandID) {
                     case 10:
                         this.listFiles(obj,packet.getAddress(),packet.getPort());
                         break;
                     case 11:
                         this.getFwInfo(obj,packet.getAddress(),packet.getPort());
                         break;
                     case 12:
                         this.upload(obj,packet.getAddress(),packet.getPort());
                         break;
                     case 13:
                         this.download(obj, packet.getAddress(),packet.getPort());
                         break;
                     case 14:
                         this.activateFw(obj,packet.getAddress(),packet.getPort());
                         break;
                     case 15:
                         this.getReprogStatus(obj,packet.getAddress(),packet.getPort());
                         break;
                    default:
                          mdsServer.failed(obj, packet.getAddress(), packet.getPort());
                          break;
                  }
                  // Reached only when parsing succeeded. A malformed packet is only logged, and
                  // the client gets no reply at all.
                  objinstream.close();
                  istream.close();
              } catch (ClassNotFoundException e) {
                  System.out.println(e.getMessage());
              } catch (IOException e) {
                  System.out.println(e.getMessage());
              }
      }


     //**********************************************************************
     /**
      * <p>Method: download</p>
      * @param Obj MDSCommandAttributes
      */
     //**********************************************************************
     public void download(MDSCommandAttributes Obj, InetAddress inetClientAddr, int nClientPort) {
         // sIO carries the request in. The same attributes object goes back as the reply, so the
         // fields set here are what the client reads.
         MDSFileExchangeRqst fileRqst = (MDSFileExchangeRqst) Obj.sIO;
         String retMsg[]={""};
         if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr, fileRqst.category, Obj.sReadCommunity, retMsg)) {
             // caller does not have authorization to manage this device
             Obj.nReturnID = -1;
             Obj.sIO = null;
             Obj.sMessage = retMsg[0];
         } else {
             // TFTP reachability is checked first, so a dead server is reported as such rather
             // than as a device error.
             if (this.IsTftpServerUp(fileRqst.ipAddr, retMsg)) {
                 Obj.nReturnID = mdsSnmpApi.downloadFile((int) fileRqst.appType,
                         fileRqst.ipAddr, fileRqst.category, fileRqst.fileName,
                         fileRqst.x,Obj.sWriteCommunity);
                 // 1 is success. On success sIO still holds the request and is echoed back
                 // unchanged.
                 if (Obj.nReturnID != 1) {
                     Obj.sMessage = MDSNodeDiscoveryThread.getErrorMessage(
                             Obj.nReturnID) + ". Failed to download " + fileRqst.fileName + " file to device " + fileRqst.ipAddr;
                 }
             } else {
                 Obj.sMessage = retMsg[0];
                 Obj.sIO = null;
                 Obj.nReturnID = -1;
             }
         }
         this.sendResponse(Obj, inetClientAddr, nClientPort);
     }

     //**********************************************************************
     /**
      * <p>Method: getFwInfo</p>
      * @param Obj MDSCommandAttributes
      * @param inetClientAddr InetAddress
      * @param nClientPort int
      */
     //**********************************************************************
     public void getFwInfo(MDSCommandAttributes Obj, InetAddress inetClientAddr, int nClientPort) {
       MDSFileExchangeRqst fileRqst = (MDSFileExchangeRqst) Obj.sIO;
       int MAX_NUM_PARAMS = 13;
       // Filled by getFWParams. discoverNode reads index 0 as the active image ("1" or "2"), index
       // 1 as the image 1 version and index 6 as the LEDR image 2 firmware.
       String []fwParams = new String [MAX_NUM_PARAMS];
       String retMsg[]={""};
       if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr,fileRqst.category,Obj.sReadCommunity, retMsg)) {
          // caller does not have authorization to manage this device
          Obj.nReturnID = -1;
          Obj.sMessage = retMsg[0];
          Obj.sIO = null;
       } else {
           Obj.nReturnID = mdsSnmpApi.getFWParams(fileRqst.ipAddr,fileRqst.category,fwParams,Obj.sReadCommunity);
           if (Obj.nReturnID != 1) { // failed to fetch fw params
              Obj.sMessage = MDSNodeDiscoveryThread.getErrorMessage(Obj.nReturnID) + ". Failed to retrieve firmware parameters for device " +
                             fileRqst.ipAddr;
              Obj.sIO = null;
           } else {
               // The whole 13-slot array goes to the client. Slots the call did not fill stay
               // null.
               Obj.sIO = fwParams;
           }
       }
       this.sendResponse(Obj, inetClientAddr, nClientPort);
     }

     //**********************************************************************
     /**
      * <b>Method:</b> getReprogStatus<br>
      * <b>Description:</b> Read volatile Mib object So.MODEMFWREPROG.FWREPROGSTATUS<br>
      * to find current reprogramming status.<br>
      * @param obj MDSCommandAttributes
      */
     //**********************************************************************
     public void getReprogStatus(MDSCommandAttributes obj,
         InetAddress inetClientAddr, int nClientPort) {

       MDSFileExchangeRqst fileRqst = (MDSFileExchangeRqst) obj.sIO;
       int nObjs = 1; // count of objects
       // var for timeout
       int nSnmpTimeOut = mdsServer.getSnmpTimeOut();
       // var for number of retries
       int nRetries = mdsServer.getSnmpRetries();
       //create an array to get volatile data
       MDSSnmpApi.snmpData[] mibObjList = mdsSnmpApi.getSnmpDataArray(nObjs);
       // get object ids
       mibObjList[0].sOid = "1.3.6.1.4.1.4130.5.4.1.3.0";
       // Preset to -2 so that a throw from getMibObjects still yields a failure code and message,
       // not the value the client sent.
       obj.nReturnID = -2;
       String retMsg[]={""};
       // call SNMP method to read volatile data
       if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr,fileRqst.category,obj.sReadCommunity, retMsg)) {
          // caller does not have authorization to manage this device
          obj.nReturnID = -1;
          obj.sMessage = retMsg[0];
       } else {
       // Anything thrown by the native call, including java.lang.Error, is logged and falls
       // through with the -2 set above.
       try {
           obj.nReturnID =
               mdsSnmpApi.getMibObjects(fileRqst.ipAddr, mibObjList, nObjs, obj.sReadCommunity,
                                        nSnmpTimeOut, nRetries);
           }catch (ArrayStoreException e) {
             System.out.println (e.getMessage());
           } catch (java.lang.Error e) {
             System.out.println (e.getMessage());
           } catch (Exception e) {
             System.out.println (e.getMessage());
           }
           if (obj.nReturnID == 1) { // get reprogramming status
               // get result from returned objects
               obj.nSubCommand = (long) Long.parseLong(mibObjList[0].sVal);
           } else { // unable to get reprogram status
               obj.sMessage =
                   MDSNodeDiscoveryThread.getErrorMessage(obj.nReturnID) +
                   ". Unable to get Reprogramming Status for " +
                   fileRqst.ipAddr;
           }
       }
       // send result
       obj.sIO = null;
       mibObjList = null;
       this.sendResponse(obj, inetClientAddr, nClientPort);
     }

     //**********************************************************************
     /**
      * <p>Method: listFiles </p>
      * <p>Description: </p>
      * <p>Get a list of files in a specified folder ----</p>
      * @param Obj MDSCommandAttributes
      * @param inetClientAddr InetAddress
      * @param nClientPort int
      **********************************************************************/
     public void listFiles(MDSCommandAttributes Obj, InetAddress inetClientAddr,
                           int nClientPort) {
         MDSFileExchangeRqst fileRqst = (MDSFileExchangeRqst) Obj.sIO;
         // For any appType other than config or firmware, the tftp root itself is listed.
         String sFile = stftpDir;
         if (fileRqst.appType == MDSConstants.APPL_ConfigFile) {
             sFile += MDSConstants.configFileDir;
         } else if (fileRqst.appType == MDSConstants.APPL_FW) {
             sFile += MDSConstants.firmwareDir;
         }
         this.listFiles(Obj, sFile);
         // listFiles returns 1 even for an empty folder, with sIO null. So this message appears
         // only when the folder is missing or is not a directory.
         if (Obj.nReturnID != 1) {
             Obj.sMessage = "Failed to list files for device " + fileRqst.ipAddr +
                            " in folder " + sFile;
         }
         this.sendResponse(Obj, inetClientAddr, nClientPort);
     }

     //**********************************************************************
     /**
      * <p>Method: activateFw</p>
      * <p>Description: </p>
      * <p> given the catid, fileRqst.fwImage, it sets the boot file for device.
      * Only then can the device be reset to activate firmware</p>
      * @param Obj MDSCommandAttributes
      * @param inetClientAddr InetAddress
      * @param nClientPort int
      */
     public void activateFw(MDSCommandAttributes Obj, InetAddress inetClientAddr,int nClientPort) {
         MDSFileExchangeRqst fileRqst = (MDSFileExchangeRqst) Obj.sIO;
         String retMsg[]={""};
         if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr,fileRqst.category,Obj.sReadCommunity, retMsg)) {
           // caller does not have authorization to manage this device
           Obj.nReturnID =-1;
           Obj.sMessage = retMsg[0];
         } else {
           // activate
           Obj.nReturnID = mdsSnmpApi.activateFWImage(fileRqst.ipAddr, fileRqst.category,
                                                      fileRqst.fwImage, Obj.sWriteCommunity);
           if (Obj.nReturnID != 1) { // report failure
               Obj.sMessage = MDSNodeDiscoveryThread.getErrorMessage(Obj.nReturnID) + ". Failed to activate image " + fileRqst.fwImage + " to device " +
                              fileRqst.ipAddr;
           }
         }
         Obj.sIO =null;
         this.sendResponse(Obj,inetClientAddr,nClientPort);
     }

     //**********************************************************************
     /**
      * <p>Method: upload </p>
      * <p>Description: </p>
      * <p> Initiates upload of specified file from specified device.<br>
      * This upload is asynchronous, meaning the device is instructed to upload and <br>
      * is not checking to see if mdnmsv instance received it. This API checks for the <br>
      * existence of the file in the tftp folder under mdsnmsv, waiting until the file <br>
      * arrives or the timeout runs out.</p>
      * @param Obj MDSCommandAttributes
      * @param inetClientAddr InetAddress
      * @param nClientPort int
      */
     //**********************************************************************
     public void upload(MDSCommandAttributes Obj, InetAddress inetClientAddr,
                        int nClientPort) {
       MDSFileExchangeRqst fileRqst = (MDSFileExchangeRqst) Obj.sIO;
       // sIO is cleared up front so every early return sends no request data back. On success it
       // is later replaced by the event-log lines.
       Obj.sIO = null;
       String retMsg[]={""};
       File file;

       // verify authorization and tftp server's availability, return failure msg inetClientAddr.
       if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr, fileRqst.category, Obj.sReadCommunity, retMsg)) {
           // caller does not have authorization to manage this device
           Obj.nReturnID = -1;
           Obj.sMessage = retMsg[0];
           this.sendResponse(Obj,inetClientAddr,nClientPort);
           return;
       }
       if (!IsTftpServerUp(fileRqst.ipAddr, retMsg)) {
           Obj.sMessage = retMsg[0];
           Obj.nReturnID = -1;
           this.sendResponse(Obj,inetClientAddr,nClientPort);
           return;
       }

       // upload the specified file
       String sFile = stftpDir;
       file = null;
       // The wait budget is measured from here. Time spent on authorization, the TFTP probe and
       // the SNMP command is deducted from it.
       Date started =  new java.util.Date(); // time that this operation started, used to calculate max time allowed
       if (fileRqst.appType == MDSConstants.APPL_EvLog) {
           sFile += MDSConstants.evLogDir + File.separator;
           fileRqst.fileName = "ev_" + this.toHexStr(fileRqst.ipAddr) + ".log";
       } else if (fileRqst.appType == MDSConstants.APPL_ConfigFile) {
           sFile += MDSConstants.configFileDir + File.separator;
       } else if (fileRqst.appType == MDSConstants.APPL_FW) {
           sFile += MDSConstants.firmwareDir + File.separator;
       } else {
           Obj.nReturnID = -3;
           Obj.sMessage = "File request must be one of config,event or firmware. Any other type is not supported";
           this.sendResponse(Obj,inetClientAddr,nClientPort);
           return;
       }
       sFile += fileRqst.fileName;
       file = new File(sFile);
       // Runs after the name is final, including the derived event-log name. Names such as ../x
       // that resolve outside stftpDir are refused with -3.
       if (!this.isInTftpDir(file)) {
           Obj.nReturnID = -3;
           Obj.sMessage = "File " + fileRqst.fileName + " is not in the tftp folder " + stftpDir;
           this.sendResponse(Obj,inetClientAddr,nClientPort);
           return;
       }
       // A leftover copy is removed first, otherwise the existence check below could succeed
       // before the device sends anything. A failed delete is only logged.
       if (file.exists()) {
           try {
               file.delete();
           } catch (SecurityException sece) {
               System.out.println("WARNING: Could not delete temp file " +
                                  sFile + " -- " + sece.getMessage());
           }
       }

       // Instruct device to upload file
       Obj.nReturnID = mdsSnmpApi.uploadFile((int) fileRqst.appType,
                                             fileRqst.ipAddr, fileRqst.category,
                                             fileRqst.fileName,Obj.sWriteCommunity);
       if (Obj.nReturnID != 1) {
           Obj.sMessage = MDSNodeDiscoveryThread.getErrorMessage(Obj.nReturnID) + ". Device " +
                          fileRqst.ipAddr + " returned an error when requested to upload " +
                          fileRqst.fileName;
       } else {
         // check for existence of uploaded file in tftp folder of mdsnmsv
         Date now = new java.util.Date();
         // Budget for waiting on the file is the server timeout, minus a 1000 ms reserve, minus
         // the time already spent. For example, nTimeOut 12000 with 2000 ms elapsed gives 9000 ms.
         // It never goes below 1000.
         int maxDelay = this.nTimeOut -1000 - (int) (now.getTime() - started.getTime());
         if (maxDelay<1000) {
             maxDelay = 1000;
         }
         if (MDSAppServer.nDebugLevel>0) System.out.println("Timeout is " + nTimeOut + ", file upload delay is " + maxDelay + " msec.");
         if (file != null) {
             // Polls every 250 ms while more than 1000 ms remain. With 9000 ms that is at most 32
             // checks. At the 1000 ms floor the loop does not run, leaving only the check after
             // it.
             while (maxDelay>1000) {
                 mdsServer.halt(250L);  // halt for 250 msecs; check file. File upload never takes < 250 msec
                 if (file.exists()) break;
                 maxDelay -= 250;
             }
         }
         if (file != null && file.exists()) {
           // Read lines from file and store them in an array
           //  if specified file is of type <Event Log>
            if (fileRqst.appType == MDSConstants.APPL_EvLog) {
               // x is the number of event-log lines the client asked for. 0 or less means only
               // confirm that the file arrived.
               if (fileRqst.x>0) {
                   int j = 0;
                   boolean bQuit=false;
                   boolean bAccess = false;
                   // The outer loop exists to retry the whole read after a file-lock error. It
                   // ends once bQuit is set or less than 500 ms remain.
                   while (maxDelay>=500 && !bQuit) {
                       try {
                           // An existing but empty file means the transfer has only just begun.
                           while (maxDelay>1000) {
                               mdsServer.halt(250L);  // halt for 250 msecs; check file size>0
                               if (file.length() > 0) break;
                               maxDelay -= 250;
                           }
                           String[] sLines = new String[fileRqst.x];
                           FileReader fileReader = new FileReader(file);  // open iofile
                           LineNumberReader linestream = new LineNumberReader(fileReader); // create a LineNumberReader stream
                           // read file lines while j< x
                           for (; j < fileRqst.x; j++) {
                               // Reading again after a null picks up lines appended since, because
                               // the reader continues from its current position.
                               String sLine = linestream.readLine();
                               if (sLine == null) {
                                   if (bQuit) break;
                                   // limit the delay to the time still available
                                   int nDelay = nDelayFactor * fileRqst.x;
                                   if (nDelay>(maxDelay-500)) {
                                       nDelay = maxDelay-500; // must leave time to cleanup and send data back
                                   }
                                   mdsServer.halt(nDelay); // wait longer for file lines to arrive.
                                   maxDelay -= nDelay;
                                   // bQuit allows exactly one more read attempt. A second null in
                                   // a row ends the loop with fewer lines.
                                   if (maxDelay<=500) bQuit = true; // last chance
                                   // The decrement cancels the loop's j++ so the next line fills
                                   // this same slot. setLineNumber only adjusts the reader's
                                   // counter, not its position.
                                   j -= 1; // read this line again once more data arrives.
                                   linestream.setLineNumber(j);  // reset line counter to last read line
                               } else {
                                   bQuit = false;
                                   sLines[j] = sLine;
                               }
                           }
                           bQuit = true;
                           // A short log is a warning, not a failure. Entries of sLines from index
                           // j onward stay null.
                           if (j<fileRqst.x) {
                               Obj.nReturnID = MDSConstants.STATUS_WARNING;  // event log returned fewer lines than requested
                               Obj.sMessage = "Event Log for device " + fileRqst.ipAddr +
                                              " contained only " + j + " lines.";
                           }
                           linestream.close();
                           fileReader.close();
                           Obj.sIO = sLines;
                       } catch (IOException e) {
                           String altMsg = null;
                           // A lock error while the file is still being written is retried after 1
                           // s, as long as 1500 ms remain. The outer loop then reopens the file.
                           if (e.getMessage().indexOf("by another process")>0) {
                             if (maxDelay>=1500) {
                               maxDelay-= 1000;
                               mdsServer.halt(1000L);
                               continue;
                             } else {
                               altMsg = "The MDS server timed out while the Event Log was uploading. Try increasing the value of 'Timeout' in file 'mdsserver.properties'";
                             }
                           }
                           System.out.println(e.getMessage());
                           Obj.nReturnID = -2;
                           bQuit = true;
                           if (altMsg == null) {
                             Obj.sMessage = e.getMessage();
                           } else {
                             Obj.sMessage = altMsg;
                           }
                       }
                       if (MDSAppServer.nDebugLevel>0) System.out.println("Event log file upload: lines " + j  + ", msecs left " + maxDelay);
                   } // LOOP
               } else {
                 // The file arrived but no lines were requested. This is reported as a warning so
                 // the client does not expect data.
                 Obj.nReturnID = MDSConstants.STATUS_WARNING;
                 Obj.sMessage = "File " + sFile +
                     " was successfully created on MDSServer.\nNo data returned because none was requested.";
               }
           } // end ifAppType
          } else {
           // Reached for every appType when the file did not appear within the budget.
           Obj.sMessage = "Device " + fileRqst.ipAddr +
                          " was successfully commanded to upload " + sFile +
                          ", but the MDSnv server never received the file.";
           Obj.nReturnID = -1; // failure. file was supposed to be received
         } // end if file exists
    } // end if Obj.nReturnID
    this.sendResponse(Obj, inetClientAddr, nClientPort);
  }

  //**********************************************************************
  /**
   * <p>Method: sendResponse </p>
   * <p>Description: </p>
   * <p> Sends the response back to client </p>
   * @param Obj MDSCommandAttributes
   * @param inetClientAddr InetAddress
   * @param nClientPort int
   */
  //**********************************************************************
  public void sendResponse(MDSCommandAttributes Obj, InetAddress inetClientAddr,
                           int nClientPort) {
    ByteArrayOutputStream out = null;
    ObjectOutputStream objoutstream = null;
    try {
      out = new ByteArrayOutputStream();
      objoutstream = new ObjectOutputStream(out);
      mdsServer.writeObjectToStream(objoutstream, Obj, true);
      mdsServer.sendResponse(out, inetClientAddr, nClientPort);
    } catch (IOException e) {
      System.out.println(e.getMessage());
    }
  }

//**********************************************************************
  /**
   * <p>Method: listFiles </p>
   * <p>Description: </p>
   * <p>Given folder value, returns a list of "inc" file types residing in "sFolder".</p>
   * @param Obj MDSCommandAttributes
   * @param sFile String
   */
  //**********************************************************************
  public void listFiles(MDSCommandAttributes Obj, String sFile) {

    // sIO enters as the request and leaves as a String[] of entry names, or as null when the
    // folder is empty or missing.
    File folder = new File(sFile); // incoming parameter is directory
    // With incFilter empty, every entry is returned, subfolders included. A name matching several
    // extensions would be added once per match.
    Vector incFilter = new Vector(); // file extensions to filter on; empty disables filtering

    MDSFileExchangeRqst exFile = (MDSFileExchangeRqst) Obj.sIO;
    Vector vList = new Vector();
    //check if folder is a file or folder
    if ((folder.exists()) && (folder.isDirectory())) {
      File[] list = folder.listFiles();
      vList.ensureCapacity(list.length);
      for (int i = 0; i < list.length; i++) {
        // check if folder needs to be filtered
        if (incFilter.size() > 0) {
          for (int j = 0; j < incFilter.size(); j++) {
            if (list[i].getName().endsWith( (String) incFilter.get(j))) {
              vList.add(list[i].getName());
            }
          }
        }
        // else send all folder contents
        else {
          vList.add(list[i].getName());
        }
      }
      // An empty folder still returns 1, with sIO null. -2 means the folder is missing or is not a
      // directory.
      if (vList.size() > 0) {
        String[] sFiles = new String[vList.size()];
        vList.toArray(sFiles);
        Obj.sIO = sFiles; // store array of String values in IO
        vList.clear(); // clear arraylist
      } else {
        Obj.sIO = null;
      }
      Obj.nReturnID = 1;
    } else { // re-set IO for null response
      Obj.sIO = null;
      Obj.nReturnID = -2;
    }
  }

  //**********************************************************************
  /**
   * <p>Method: IsTftpServerUp </p>
   * <p>Description: </p>
   * <p>Checks that the device responds and that the TFTP server can be reached.</p>
   * @param sIpAddress String
   * @param errmsg String[] receives the error message
   * @return boolean
   */
  //**********************************************************************
  public boolean IsTftpServerUp(String sIpAddress, String[] errmsg) {
    // isIPReachable fills sServerIP[0] with the address that is then probed as the TFTP server.
    String[] sServerIP = new String[1];	
    errmsg[0] = "";
    // The 3000 ms timeout and 2 retries are fixed here, independent of the server's SNMP settings.
    int nResult = mdsServer.getSnmpNativeCaller().isIPReachable(sIpAddress, null, 
            3000, 2, sServerIP);
    if (nResult != 1) {
      errmsg[0] = errmsg[0] + "The device with address " + sIpAddress + " is not responding.";
      return false;
    }
    boolean retStatus = true; 
    TFTPClient tcl=new TFTPClient();
    ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
    try {
      tcl.open();
      tcl.setMaxTimeouts(2);
      tcl.setSoTimeout(3000);
      // Asks for a file name not expected to exist. Any answer, including an error packet, shows
      // that a server is listening.
      tcl.receiveFile("nvCheckingTftp.xxx", TFTPClient.BINARY_MODE, bos, InetAddress.getByName(sServerIP[0]), ntftpPort);
    } catch (IOException ioe) {
      String lowMsg = ioe.getMessage().toLowerCase();
      errmsg[0] = errmsg[0] + "I/O Exception: " + ioe.getMessage();
      // These errors come back from a running server, so they count as up. errmsg keeps the
      // exception text, but callers read it only when the result is false.
      if (lowMsg.indexOf("file not found")>=0 || lowMsg.indexOf("file could not be opened")>=0) {
        retStatus = true;
      } else {
        retStatus = false;      
  	    // A timeout means nothing answered on ntftpPort. The message is replaced by one that names
  	    // the interface.
  	    if (lowMsg.indexOf("connection timed out")>=0) {
  	    	errmsg[0] = "The TFTP Server is not running for interface " + sServerIP[0];
  	    }
      }
    } catch (Exception e) {
      errmsg[0] = errmsg[0] + "An exception occurred while checking the TFTP server: " + e.getMessage();
      retStatus = false;      
    }
    // The client is closed whatever the outcome of the probe.
    tcl.close();
    try { bos.close();} catch (IOException ioe) {}
    return retStatus;
  }
  
  //**********************************************************************
  /**
   * <p>Method: isInTftpDir </p>
   * <p>Description: </p>
   * <p>Checks that a file lies inside the tftp folder.</p>
   * @param file File
   * @return boolean
   */
  //**********************************************************************
  private boolean isInTftpDir(File file) {
    try {
      // The separator is appended so that a sibling such as /srv/tftp2 does not pass as inside
      // /srv/tftp. Canonical paths resolve .. and links first. An I/O error counts as outside.
      return file.getCanonicalPath().startsWith(new File(stftpDir).getCanonicalPath() + File.separator);
    } catch (IOException ioe) {
      return false;
    }
  }

  private String toHexStr(String ipAddr) {
    String retStr = "";
    for (int i=0;i<4;i++) {
      int j = ipAddr.indexOf(".");
      String digit;
      if (j==0) {
        ipAddr = ipAddr.substring(1);
        continue;
      } else if (j>0) {
        digit = ipAddr.substring(0,j);
        if (ipAddr.length()==(j+1)) j = -1; // last iteration; absorbs extra "."
        else ipAddr = ipAddr.substring(j+1);
      } else {
        digit = ipAddr; 
      }
      int val = 0;
      try {
        val = Integer.valueOf(digit);
      } catch (NumberFormatException nfe) {
      }
      // Pads to two digits. Values above 255 produce three or more.
      if (val<16) retStr += "0";
      retStr += Integer.toHexString(val);
      if (j<0) break;
    }
    if (retStr.length()<4) retStr = "xxxxxxxx";
    return retStr;
  }


}
