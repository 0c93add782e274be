package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSFileExchangeRqst;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.Nodes.MDSManagedNode;
import com.oroinc.net.tftp.TFTPClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

/**
 * Handles incoming requests for uploading/downloading
 * log/config/firmware files from and to the application.
 */

public class MDSFileServer 
{
   public long start=System.currentTimeMillis();  
   public long end=0;
   public long last;
   
   public boolean running=false;
   private MDSServer mdsServer;
   private String stftpDir; 
   /**
    * Per-line allowance in msecs used while waiting for event log lines. Upload waits this times
    * the number of requested lines whenever the file has no new line yet.
    */
   private int nDelayFactor=25;//server will allow for 25 milisecs
                               //per event log lines, delay included.  
   private int ntftpPort=69;
   private String sTftpServerError="Tftp server unavailable. Start the tftp server and re-issue the request";
   private final int nMaxFileDelay=12000;
   private final int nMinFileDelay=5000;
   /**
    * Overall budget in msecs for one upload request. Upload keeps 1000 ms of it in reserve and
    * spends at most the rest waiting for the file.
    */
   private int nTimeOut=5000;//default value
   
   /**
    * Constructor method.
    * @param ms the server module
    * @param sTftpDir directory where tftp server is serving files from
    * @param nUploadDelay delay per event log line requested, in msecs
    * @param nTftpServerPort the port the tftp server will be listening on
    * @param nCmdTimeout the command timeout for this server
    */
   public MDSFileServer(MDSServer ms, String sTftpDir, int nUploadDelay, int nTftpServerPort,int nCmdTimeout){
      mdsServer=ms;
      stftpDir=sTftpDir; 
      nDelayFactor=nUploadDelay;  
      ntftpPort=nTftpServerPort;
      nTimeOut=nCmdTimeout;
   }
   
   /**
    * Downloads the specified firmware or configuration file.
    * @param Obj the command object containing the input parameters
    * @param inetClientAddr client's address
    * @param nClientPort the port the client is listening on
    */
   public void download(MDSCommandAttributes Obj, InetAddress inetClientAddr,int nClientPort)
   {
      MDSFileExchangeRqst fileRqst=(MDSFileExchangeRqst)Obj.sIO;
      String retMsg[]={""};     
      // Authorization comes before any device or TFTP access. Every branch ends in the single
      // sendResponse below, so the client always gets an answer.
      if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr,fileRqst.category,Obj.sReadCommunity,retMsg))
      {
         Obj.nReturnID=-1;
         Obj.sIO=null;
         Obj.sMessage=(String)retMsg[0];
      }
      else
      {
         // The TFTP server is probed only for authorized requests; if it is down, the device is
         // never commanded.
         if (IsTftpServerUp(fileRqst.ipAddr,retMsg))
         {
            try 
            {
               // The cast throws when the address maps to an object that is not a MDSManagedNode.
               // That case is reported as STATUS_AUTHFAILURE.
               MDSManagedNode node=(MDSManagedNode)mdsServer.getRadioObject(fileRqst.ipAddr);
               switch (((int)fileRqst.appType))
               {            
                  case MDSConstants.APPL_FW:
                   Obj.nReturnID=node.downloadFirmware(fileRqst.fileName);   
                   break;
                  case MDSConstants.APPL_ConfigFile:
                   Obj.nReturnID=node.downloadConfigFile(fileRqst.fileName);
                   break;
                  default:
                   // Only firmware and config files can be downloaded; any other appType is
                   // refused here.
                   Obj.nReturnID=MDSConstants.STATUS_ERROR; //for now don't allow anything else
                   break; 
               }               
               // 1 is the only success code; any other value is turned into a message.
               if (Obj.nReturnID!=1)
               {
                  Obj.sMessage=MDSNodeDiscovery.getErrorMessage(Obj.nReturnID)+
                  ". Failed to download "+fileRqst.fileName+" file to device "+fileRqst.ipAddr;
               }
            }
            catch (ClassCastException ce)
            {
               Obj.nReturnID=MDSConstants.STATUS_AUTHFAILURE;
               Obj.sMessage=MDSNodeDiscovery.getErrorMessage(Obj.nReturnID)+
                  ". Failed to download "+
                  fileRqst.fileName+" file to device "+
                  fileRqst.ipAddr+ 
                  ".  Not an authorized NetView Managed Node.";
            }            
         }
         else
         {
            Obj.sMessage=retMsg[0];
            Obj.sIO=null;
            Obj.nReturnID=-1;
         }
      }
      sendResponse(Obj,inetClientAddr,nClientPort);
   }
   
   /**
    * Retrieves the firmware parameters of the specified device.
    * @param Obj the command object containing the input parameters
    * @param inetClientAddr client's address
    * @param nClientPort the port the client is listening on
    */
   public void getFwInfo(MDSCommandAttributes Obj, InetAddress inetClientAddr,int nClientPort)
   {
      MDSFileExchangeRqst fileRqst=(MDSFileExchangeRqst)Obj.sIO; 
      final int MAX_NUM_PARAMS=13;
      String[] fwParams= new String[MAX_NUM_PARAMS];
      String retMsg[]={""}; 
      if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr,fileRqst.category, Obj.sReadCommunity, retMsg))
      {
         Obj.nReturnID=-1;
         Obj.sMessage=(String)retMsg[0];
         Obj.sIO=null;
      }
      else
      {
         try 
         {
            MDSManagedNode node=(MDSManagedNode)mdsServer.getRadioObject(fileRqst.ipAddr);
            
            // Parameters are sent back only after loadFWParams returns 1; on failure the payload
            // is cleared.
            Obj.nReturnID=node.loadFWParams();
            if (Obj.nReturnID!=1){
               Obj.sMessage=MDSNodeDiscovery.getErrorMessage(Obj.nReturnID)+
               ". Failed to retrieve firmware parameters for device "+fileRqst.ipAddr;
               Obj.sIO=null;
            }
            else {
               Obj.sIO=node.getFWParams();         
            } 
         }
         catch (ClassCastException ce)
         {
            Obj.nReturnID=MDSConstants.STATUS_AUTHFAILURE;
            Obj.sMessage=MDSNodeDiscovery.getErrorMessage(Obj.nReturnID)+
               ". Failed to download "+
               fileRqst.fileName+" file to device "+
               fileRqst.ipAddr+ 
               ".  Not an authorized NetView Managed Node.";            
         }
      }
      sendResponse(Obj,inetClientAddr,nClientPort);
   }
   
   /**
    * Retrieves the reprogramming status of the specified device.
    * @param Obj the command object containing the input parameters
    * @param inetClientAddr client's address
    * @param nClientPort the port the client is listening on
    */
   public void getReprogStatus(MDSCommandAttributes Obj, InetAddress inetClientAddr,int nClientPort)
   {
      MDSFileExchangeRqst fileRqst=(MDSFileExchangeRqst)Obj.sIO;
      MDSManagedNode node=null;
      Obj.nReturnID=1;
      try 
      {
         // The lookup runs before authorization, but an authorization failure still overrides the
         // result with -1.
         node=(MDSManagedNode)mdsServer.getRadioObject(fileRqst.ipAddr);
      }
      catch (ClassCastException ce)
      {
         Obj.nReturnID=MDSConstants.STATUS_AUTHFAILURE;//not a NetView managed node
      }
      String retMsg[]={""}; 
      if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr,fileRqst.category, Obj.sReadCommunity, retMsg)){
         Obj.nReturnID=-1;
         Obj.sMessage=(String)retMsg[0]; 
      }
      else { 
         if (Obj.nReturnID==1) 
            Obj.nSubCommand=node.getReprogStatus();
         else{
            Obj.sMessage=MDSNodeDiscovery.getErrorMessage(Obj.nReturnID)+
            ". Unable to get Reprogramming Status for "+fileRqst.ipAddr;          
         }
      }
      // The request object is never echoed back; the status travels in nSubCommand.
      Obj.sIO=null;
      sendResponse(Obj,inetClientAddr,nClientPort);
   }
   
   /**
    * Retrieves the list of files on this server.
    * This is valid for log, config, firmware, any file
    * that is in the application's directory.
    * @param Obj the command object containing the input parameters
    * @param inetClientAddr client's address
    * @param nClientPort the port the client is listening on
    */
   public void listFiles(MDSCommandAttributes Obj, InetAddress inetClientAddr,int nClientPort)
   {
      MDSFileExchangeRqst fileRqst=(MDSFileExchangeRqst)Obj.sIO;
      String sFile=stftpDir;//directory where store / retrieve files from
      
      // Any appType other than config or firmware lists the tftp folder itself.
      if (fileRqst.appType==MDSConstants.APPL_ConfigFile)//config file
      {
         sFile=sFile+MDSConstants.configFileDir;
      }
      else if (fileRqst.appType==MDSConstants.APPL_FW)//firmware file
      {
         sFile=sFile+MDSConstants.firmwareDir;      
      }
      listFiles(Obj,sFile);
      if (Obj.nReturnID!=1)
      {
         Obj.sMessage="Failed to list files for device "+fileRqst.ipAddr+" in folder "+sFile;
      }
      sendResponse(Obj,inetClientAddr,nClientPort);  
   }
   
   /**
    * Activates the specified firmware image.
    * @param Obj the command object containing the input parameters
    * @param inetClientAddr client's address
    * @param nClientPort the port the client is listening on
    */
   public void activateFw(MDSCommandAttributes Obj, InetAddress inetClientAddr,int nClientPort)
   {
      System.err.println(Obj.sIO.getClass().getName());
      MDSFileExchangeRqst fileRqst=(MDSFileExchangeRqst)Obj.sIO;
      String retMsg[]={""};
      if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr,fileRqst.category, Obj.sReadCommunity, retMsg))
      {
         Obj.nReturnID=-1;
         Obj.sMessage=retMsg[0];
      }
      else
      {
         try 
         {
            MDSManagedNode node=(MDSManagedNode)mdsServer.getRadioObject(fileRqst.ipAddr);
            // Only images 1 and 2 exist; any other number gives STATUS_INVALIDPARAM without
            // touching the device.
            if (fileRqst.fwImage==1)
            {
               Obj.nReturnID=node.activateFWImage1();
            }
            else if (fileRqst.fwImage==2)
            {
               Obj.nReturnID=node.activateFWImage2();
            }
            else
            {
               Obj.nReturnID=MDSConstants.STATUS_INVALIDPARAM;
            }
            if (Obj.nReturnID!=1)
            {
               Obj.sMessage=MDSNodeDiscovery.getErrorMessage(Obj.nReturnID)+
                  ". Failed to activate image "+fileRqst.fwImage+
                  " to device "+
                  fileRqst.ipAddr;
            }
         }
         catch (ClassCastException ce)
         {
            Obj.nReturnID=MDSConstants.STATUS_AUTHFAILURE;
            Obj.sMessage=MDSNodeDiscovery.getErrorMessage(Obj.nReturnID)+
               ". Failed to activate image "+
               fileRqst.fwImage+
               " to device "+
               fileRqst.ipAddr+ 
               ".  Not an authorized NetView Managed Node.";
         }            
      }
      Obj.sIO=null;
      sendResponse(Obj,inetClientAddr,nClientPort);  
   }
   
   /**
    * Uploads the requested log | config | firmware file
    * @param Obj the command object containing the input parameters
    * @param inetClientAddr client's address
    * @param nClientPort the port the client is listening on
    */
   public void upload(MDSCommandAttributes Obj, InetAddress inetClientAddr,int nClientPort)
   {
      MDSFileExchangeRqst fileRqst=(MDSFileExchangeRqst)Obj.sIO;
      // Cleared up front so every early reply carries no payload. Only the event log path sets it
      // again.
      Obj.sIO=null;
      boolean bQuit=false;
      String retMsg[]={""};
      if (!mdsServer.nodeIsAuthorized(fileRqst.ipAddr,fileRqst.category, Obj.sReadCommunity, retMsg)) {
         Obj.nReturnID=-1;
         Obj.sMessage=(String)retMsg[0];         
         sendResponse(Obj,inetClientAddr,nClientPort);
         return; 
      }   
      if (!IsTftpServerUp(fileRqst.ipAddr,retMsg)) {
         Obj.sMessage=retMsg[0];
         Obj.nReturnID=-1;         
         sendResponse(Obj,inetClientAddr,nClientPort);
         return;
      }      
      String sFile=stftpDir;File file=null;
      Date started=new Date();
      Date now=null;
      
      if (fileRqst.appType==MDSConstants.APPL_EvLog){//log file
         sFile=sFile+MDSConstants.evLogDir+java.io.File.separator;
         fileRqst.fileName="ev_"+toHexStr(fileRqst.ipAddr)+".log";
      }
      else if (fileRqst.appType==MDSConstants.APPL_ConfigFile){
         sFile=sFile+MDSConstants.configFileDir+java.io.File.separator;
      }
      else if (fileRqst.appType==MDSConstants.APPL_FW){//firmware file
         sFile=sFile+MDSConstants.firmwareDir+java.io.File.separator;      
      }
      else{
         Obj.nReturnID=MDSConstants.STATUS_INVALIDPARAM;
         Obj.sMessage="File request must be one of config,event or firmware. Any other type is not supported";
         sendResponse(Obj,inetClientAddr,nClientPort);
         return;
      }
      sFile=sFile+fileRqst.fileName;      
      file=new File(sFile);   
      // Checked after the full path is built, so a name with ".." or an absolute part cannot reach
      // the delete below or the wait for the file.
      if (!isInTftpDir(file)){
         Obj.nReturnID=MDSConstants.STATUS_INVALIDPARAM;
         Obj.sMessage="File "+fileRqst.fileName+" is not in the tftp folder "+stftpDir;
         sendResponse(Obj,inetClientAddr,nClientPort);
         return;
      }
      // Removing the old copy makes the existence check below mean the device's new upload has
      // arrived.
      if (file.exists())//remove any stale copy first
      {
         try 
         { 
            file.delete(); 
         }             
         catch (SecurityException sece) {
            MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_INFO,"WARNING: Could not delete temp file "+sFile+" -- "+sece.getMessage()); 
         }
      }         
      try 
      {
         MDSManagedNode node=(MDSManagedNode)mdsServer.getRadioObject(fileRqst.ipAddr);
         // Firmware requests pass the path checks above but end in STATUS_ERROR here.
         switch (((int)fileRqst.appType))
         {            
            case MDSConstants.APPL_ConfigFile:
             Obj.nReturnID=node.uploadConfigFile(fileRqst.fileName);
             break;
            case MDSConstants.APPL_EvLog:
             Obj.nReturnID=node.uploadEventLog(fileRqst.fileName);
             break;
            default:
             Obj.nReturnID=MDSConstants.STATUS_ERROR; //for now don't allow anything else
             break;                  
         }
      }
      catch (ClassCastException ce)
      {
         Obj.nReturnID=MDSConstants.STATUS_AUTHFAILURE;
         //no further info here
      }
      if (Obj.nReturnID==1){//retrieve file      
         now=new Date();
         // The time already spent comes off the budget, e.g. timeout 5000 with 800 ms elapsed
         // leaves 5000-1000-800=3200 ms.
         int nWaitTime=nTimeOut-1000-(int)(now.getTime()-started.getTime());
         
         // At the 1000 floor the polling loop below does not run and the file is checked only
         // once.
         if (nWaitTime<1000){//keep min timeout, it is possible for the event loop to hang
            nWaitTime=1000;//so we should not allow more that timeout secs      
         }
         
         MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_DEBUG,"Timeout is "+nTimeOut+", file upload delay is "+nWaitTime+" msec.");
         
         if (file!=null){
            // Polls every 250 ms while more than 1000 ms remain, e.g. 3200 gives up to 9 polls and
            // leaves 950 ms.
            for (;nWaitTime>1000;nWaitTime-=250){
               mdsServer.halt(250);
               if (file.exists())
                  break;
            }//wait for the file to appear
         }
      
         if (file==null || !file.exists()){
            Obj.sMessage="Device "+fileRqst.ipAddr+" was successfully commanded to upload "+sFile+", but the MDSnv server never received the file.";
            Obj.nReturnID=-1;
         }
         else{ 
            if (fileRqst.appType==MDSConstants.APPL_EvLog){//process log  
               // x is the number of lines requested. With 0 or less the file is kept but no lines
               // are read and the result is a warning.
               if (fileRqst.x>0)
               {//get the contents of the log file   
                  int j=0;bQuit=false;
                  boolean bAccess=false;              
                  while (nWaitTime>=500 && !bQuit){
                     try
                     {                
                        // The file can exist before the writer has put anything in it, so wait
                        // until it is non-empty.
                        for (;nWaitTime>1000;nWaitTime-=250){
                           mdsServer.halt(250);    
                           if (file.length()>0) 
                              break;                 
                        }                        
                        
                        // The array always has the requested length; entries after the last line
                        // read stay null.
                        String[] sLines=new String[fileRqst.x];
                        FileReader fileReader= new FileReader(file);
                        LineNumberReader linestream =new LineNumberReader(fileReader);
                        String sLine;
                        int nDelay;
                        for (;j<fileRqst.x;j++)
                        {
                           sLine=linestream.readLine();
                           // null means the reader is at the end of what has been written so far,
                           // not necessarily at the end of the log.
                           if (sLine==null)//wait for more data to be written
                           {
                              if (bQuit){
                                 break;
                              }
                              else{
                                 // The wait scales with the request and is capped so 500 ms
                                 // remain, e.g. 25*40=1000 ms.
                                 nDelay= nDelayFactor*fileRqst.x;
                                 if (nDelay>nWaitTime-500)
                                    nDelay=nWaitTime-500;
                                 mdsServer.halt(nDelay);
                                 nWaitTime-=nDelay;
                              }
                              // Once the budget is spent, the next empty read ends the loop; a
                              // line read meanwhile clears bQuit again.
                              if (nWaitTime<=500)//will fail next time 'round, try again
                                 bQuit=true;  
                              // This undoes the loop's j++, so the same array slot is tried again.
                              j--;//read this line again once more data arrives
                              linestream.setLineNumber(j);
                           }
                           else{
                              bQuit=false;
                              sLines[j]=sLine;              
                           }
                        }
                        bQuit=true;
                        // A short log is a warning, not an error; the lines read so far are still
                        // returned.
                        if (j<fileRqst.x){
                           Obj.nReturnID=MDSConstants.STATUS_WARNING;
                           Obj.sMessage="Event Log for device "+fileRqst.ipAddr+" contained only "+j+" lines."; 
                        }
                        linestream.close();
                        fileReader.close();
                        Obj.sIO=sLines;              
                     }
                     catch (IOException ioe)
                     {
                        String altMsg=null;
                        // The lock is recognised only by the message text. It is retried in 1000
                        // ms steps while at least 1500 ms remain.
                        if (ioe.getMessage().indexOf("by another process")>0){//file still locked by the writer, wait and retry
                           if (nWaitTime>=1500){
                              nWaitTime-=1000;
                              mdsServer.halt(1000);
                              continue;
                           }
                           else{
                              altMsg="The MDS server timed out while the Event Log was uploading. Try increasing the value of 'Timeout' in file 'mdsserver.properties'";
                           }
                        }
                        MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,ioe.getMessage());
                        Obj.nReturnID=MDSConstants.STATUS_ERROR;
                        bQuit=true;
                        if (altMsg==null)
                           Obj.sMessage=ioe.getMessage();
                        else
                           Obj.sMessage=altMsg;
                     }
                     MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_DEBUG,"Event log file upload: lines "+j+", msecs left "+nWaitTime);
                  }
               }
               else {
                  Obj.nReturnID=MDSConstants.STATUS_WARNING;
                  Obj.sMessage="File "+sFile+" was successfully created on MDSServer.\nNo data returned because none was requested.";
               }            
            }
         }
      }
      else{
         Obj.sMessage=MDSNodeDiscovery.getErrorMessage(Obj.nReturnID)+". Device "+fileRqst.ipAddr+" returned an error when requested to upload "+fileRqst.fileName;
      }
      sendResponse(Obj,inetClientAddr,nClientPort);  
   }
   
   /**
    * Common utility function that sends a response
    * to the specified client address.
    * @param Obj the command object to send to the client
    * @param inetClientAddr the client's address
    * @param nClientPort port that the client is listening on
    * for commands.
    */
   public void sendResponse(MDSCommandAttributes Obj, InetAddress inetClientAddr,int nClientPort)
   {
      ByteArrayOutputStream out=null;
      ObjectOutputStream objoutstream=null;
      try{      
         // The object is serialized into memory first, so only a complete object is handed on. An
         // IOException is only logged and the client gets no reply.
         out=new ByteArrayOutputStream();
         objoutstream=new ObjectOutputStream(out); 
         mdsServer.writeObjectToStream(objoutstream,Obj,true);
         mdsServer.sendResponse(out,inetClientAddr,nClientPort);  
      }
      catch (IOException ioe){
         MDSMessageLog.log(MDSConstants.LOG_SERVER,MDSConstants.LOG_ERROR,ioe.getMessage());
      }  
   }
 
   /**
    * Retrieves a list of requested files
    * @param Obj the command object with data values throughout
    * @param sFile the folder to list files in
    */
   public void listFiles(MDSCommandAttributes Obj,String sFile)
   {
      File folder=new File(sFile);
      // This is never filled, so every entry is listed. If suffixes were added, a name matching
      // several would be added once per match.
      Vector incFilter=new Vector();//suffixes of files to include; empty means all
      MDSFileExchangeRqst exFile=(MDSFileExchangeRqst)Obj.sIO;
      Vector vList=new Vector();
      if (folder.exists() && folder.isDirectory())
      {
         File[] list=folder.listFiles();
         vList.ensureCapacity(list.length);
         for (int i=0;i<list.length;i++){
            if (incFilter.size()>0){
               for (int j=0;j<incFilter.size();j++){
                  if (list[i].getName().endsWith((String)incFilter.get(j)))
                  {
                     vList.add(list[i].getName());
                  }
               }
            }
            else{
               vList.add(list[i].getName());
            }
         }
         // An empty folder still returns 1 with a null payload; only a missing folder gives
         // STATUS_ERROR.
         if (vList.size()>0){
            String[] sFiles=new String[vList.size()];
            vList.toArray(sFiles);
            Obj.sIO=sFiles;
            vList.clear();
         }
         else {
            Obj.sIO=null;
         }
         Obj.nReturnID=1;
      }
      else
      {
         Obj.sIO=null;
         Obj.nReturnID=MDSConstants.STATUS_ERROR;
      }
   }
   
   /**
    * Checks if the TFTP server is running and available.
    * @param sIpAddress IP of the node over which the tftp server
    * is supervising
    * @param errmsg buffer which contains the error message if the
    * node tftp server is not available.
    * @return true if TFTP server is up and running, false otherwise
    */
   public boolean IsTftpServerUp(String sIpAddress, String[] errmsg){  
      
      String[] sServerIP= new String[1];
      // Cleared so callers see only this check's message.
      errmsg[0]="";
      // Fills sServerIP[0] with the address the TFTP probe then targets; an unreachable device
      // stops here.
      int nResult=mdsServer.getSnmpNativeCaller().isIPReachable(sIpAddress,null,3000L,2,sServerIP);
      if (nResult !=1){        
         errmsg[0]+="The device with address "+sIpAddress+" is not responding.";
         return false;
      }
      boolean retStatus=true;
      TFTPClient tcl=new TFTPClient();
      ByteArrayOutputStream bos=new ByteArrayOutputStream(4096);//initial capacity should be ok
      try {
         tcl.open();         
         // Bounds the probe: each request waits 3000 ms and at most 2 timeouts are allowed.
         tcl.setMaxTimeouts(2);
         tcl.setSoTimeout(3000);
         //read file will fail -- check exception message
         // 'file not found' will return true 
         tcl.receiveFile("nvCheckingTftp.xxx",TFTPClient.BINARY_MODE,bos,InetAddress.getByName(sServerIP[0]),ntftpPort);
      }
      catch (IOException ioe){        
         // The probe file is not expected to exist. A "not found" or "could not be opened" reply
         // proves the server answers, and any other I/O error counts as down. On that true path
         // errmsg still holds the I/O text, but callers read it only on false.
         String lowMsg=ioe.getMessage().toLowerCase();
         errmsg[0]+="I/O Exception: "+ioe.getMessage();
            if (lowMsg.indexOf("file not found")<0 && lowMsg.indexOf("file could not be opened")<0) { 
            retStatus=false;
            if (lowMsg.indexOf("connection timed out")>=0){
                errmsg[0]="The TFTP Server is not running for interface "+sServerIP[0];
            }
         }
         else{
            retStatus=true;
         }
      }
      catch (Exception e)
      {      
         errmsg[0]+="An exception occurred while checking the TFTP server: "+e.getMessage();  
         retStatus=false;//exception thrown
      }
      // Reached on every path, since all exceptions are caught above.
      tcl.close();
      try {bos.close();} catch (IOException ioe) { } 
      return retStatus;
   }
   
   /**
    * Checks that a file lies inside the tftp folder.
    * @param file the file a request names
    * @return true if the file is inside the tftp folder, false otherwise
    */
   private boolean isInTftpDir(File file)
   {
      try
      {
         // Canonical paths resolve ".." and links. The appended separator keeps "/tftp2/x" from
         // passing for "/tftp" and rejects the folder itself. A path that cannot be resolved is
         // rejected.
         return file.getCanonicalPath().startsWith(new File(stftpDir).getCanonicalPath()+File.separator);
      }
      catch (IOException ioe)
      {
         return false;
      }
   }
   
   /**
    * Used to format the ipv4 address as a hexadecimal string
    * @param ipAddr the inet address being tested
    * @return the hex string that represents the address
    */
   private String toHexStr(String ipAddr)
   {
      String retStr="";
      int i=0,j=-1;
      String digit="";
      int val=0;
      for (i=0;i<4;i++){
         j=ipAddr.indexOf(".");
         // A leading dot is dropped but uses up one of the four passes.
         if (j==0)
            ipAddr=ipAddr.substring(1);
         else{
            if (j>0) {
               digit=ipAddr.substring(0,j);
               if (ipAddr.length()==j+1)//this is the last item
                  j=-1;
               else
                  ipAddr=ipAddr.substring(j+1);
            }
            else digit=ipAddr;//no dot left: this is the last octet
            val=0;
            try
            {
               // A non-numeric octet counts as 0 and yields "00".
               val=Integer.valueOf(digit).intValue();
            }
            catch (NumberFormatException e)
            {
            }
            // Pads to two digits; values above 255 produce more than two.
            if (val<16){
               retStr=retStr+"0";
            }
            retStr+=Integer.toHexString(val);
            if (j<0)
               break;//done!
         }
      }      
      // Fewer than two octets, e.g. "5" giving "05", yields the fixed placeholder.
      if (retStr.length()<4)
         retStr="xxxxxxxx";//malformed address
      return retStr;
   }
   
}
