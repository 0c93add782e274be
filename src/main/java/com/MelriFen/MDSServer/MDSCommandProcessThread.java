/*
 * Handles one client command received as a UDP datagram, on its own thread. The constructor copies
 * the datagram bytes, deserializes an MDSCommandAttributes through a filtered ObjectInputStream,
 * names the thread after the sender and command id, and registers it with Tester. When the thread
 * runs, it switches on nCommandID to a handler on one of mdsServer's service objects, passing the
 * sender address and port (or the whole packet) so the handler can reply. The object stream stays
 * open between construction and dispatch because SAVEMAP hands it on, and it is closed only after
 * the handler returns.
 */
package com.MelriFen.MDSServer;

import com.MelriFen.MDS.MDSCommandAttributes;
import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;
import com.MelriFen.MDSServer.ThreadTester.Tester;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;

//MDSCommandProcess object

public class MDSCommandProcessThread extends Thread
{
    /**
     * Server whose service objects (topology, user service, node discovery, performance, file
     * server) carry out each command.
     */
    MDSServer           mdsServer;
    /**
     * Received datagram; its address and port identify where replies go.
     */
    DatagramPacket     packet; //In
    MDSCommandAttributes    obj;
    ByteArrayInputStream    istream;
    /**
     * Kept as a field rather than a local because the SAVEMAP handler receives this still-open
     * stream and can read past the command object.
     */
    ObjectInputStream       objinstream;

    /**
     * Milliseconds the last dispatch took, computed as end minus start once the switch finishes.
     */
    public 	long 					last=0;
    /**
     * Initialised at construction, then reset when dispatch begins, so last covers only handler
     * time and not any wait before the thread starts.
     */
    public 	long					start=System.currentTimeMillis();
    public 	long					end=0;

	/**
	 * True only while the dispatch switch is executing.
	 */
	public  boolean					running;

    /**
     * Deserializes the command immediately so the thread name can include the command id before
     * the thread is started.
     */
    public MDSCommandProcessThread( MDSServer mdsServer, DatagramPacket packet )
    {
        running = false;

        this.mdsServer = mdsServer;

        this.packet = packet;
	
        // Set priority of this thread
        setPriority( NORM_PRIORITY );
	
        // Query the packet
        byte[] b = java.util.Arrays.copyOf( packet.getData( ), packet.getLength( ) );   // the listener reuses its buffer

        try
        {
            // deserializes the packet object from the byte array
            istream = new ByteArrayInputStream (b);
            
            objinstream = new ObjectInputStream(istream) ;
            // The filter must be set before readObject so that classes are checked as they are
            // read; a rejected class makes readObject throw InvalidClassException, which the catch
            // below logs.
            objinstream.setObjectInputFilter(MDSConstants.commandFilter);
            
            // A stream holding a different type throws ClassCastException here, which is also
            // caught and logged.
            obj = (MDSCommandAttributes) objinstream.readObject();

	    	// Produces names of the form "<sender IP> COMMAND=<id>", used in the debug log when
	    	// dispatch starts; if reading failed above, this line is skipped and the default
	    	// thread name remains.
	    	setName (packet.getAddress().getHostAddress() + " COMMAND="  + obj.nCommandID);
        }
        catch (Exception e)
        {
            // The failure is only logged; construction still completes and the thread is still
            // registered below, with obj left unset.
            MDSMessageLog.log (MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
        }

	    // Reached whether or not deserialization succeeded.
	    Tester.addThread(this);
    }

    /**
     * Runs the dispatch on this thread with the packet stored at construction.
     */
    public void run()
    {
        processCommandRequestSingleThreaded(packet);
    }

    /**
     * Relies on obj and objinstream having been filled by the constructor; each case forwards obj
     * plus reply information to exactly one handler.
     */
    public void processCommandRequestSingleThreaded( DatagramPacket packet )
    {
        try
        {
			// Timing restarts here so queue time before start() is excluded.
			start = System.currentTimeMillis();
            MDSMessageLog.log (MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, getName() + " Started");

            // process object...
            running = true;

            // dispatch on the numeric command id sent by the client
            switch (obj.nCommandID)
            {
            
            case MDSConstants.LOADMAP:
				// Map commands from here to DELETEMAP go to the topology service with the sender
				// address and port.
				mdsServer.mdsTopology.loadMap(obj, packet.getAddress(), packet.getPort());
                break;

            case MDSConstants.SAVEMAP:
				// Only this case passes the open object stream on to its handler.
				mdsServer.mdsTopology.saveMap(obj, objinstream, packet.getAddress(), packet.getPort());
                break;
		
            case MDSConstants.CONNECTIONIDFROMDB:
                        mdsServer.mdsTopology.getConnectionFromDatabase(obj, packet.getAddress(), packet.getPort());
                break;
		    case MDSConstants.LOADMAPLIST:
		            mdsServer.mdsTopology.getAllMaps(obj, packet.getAddress(), packet.getPort());
				break;
            case MDSConstants.EQUIPMENTFROMDB:
                        mdsServer.mdsTopology.getEquipmentNodeFromDatabase(obj, packet.getAddress(), packet.getPort());
				break;

            case MDSConstants.LOADMAPFORUSER:
                     mdsServer.mdsTopology.loadDefaultMapForUser(obj, packet.getAddress(), packet.getPort());
                break;
                          
            case MDSConstants.CREATEMAP:
					mdsServer.mdsTopology.createMapForUser(obj, packet.getAddress(), packet.getPort());
                break;
                
            case MDSConstants.DELETEMAP:
                     mdsServer.mdsTopology.deleteMapForUser(obj, packet.getAddress(), packet.getPort());
                break;
                
            // Five command ids fall through to one user-maintenance handler, which receives obj
            // with its nCommandID to tell them apart.
            case MDSConstants.cmdAddUser:
            case MDSConstants.cmdModPasswd:
            case MDSConstants.cmdDelUser:
            case MDSConstants.cmdResetPasswd:
            case MDSConstants.cmdDoubleClick:
            	mdsServer.mdsUserService.userMaintenance(obj, packet.getAddress(), packet.getPort());
            	break;

            // Hierarchy, property, dummy element and file/icon requests are also handled by the
            // topology service.
            case MDSConstants.cmdGetHierarchy:
                mdsServer.mdsTopology.getSubMapHierarchy(obj, packet.getAddress(), packet.getPort());
                break;
                
            case MDSConstants.cmdGetProperties:
            	mdsServer.mdsTopology.getProperties(obj, packet.getAddress(), packet.getPort());
                break;
                
            case MDSConstants.cmdSaveProperties:
            	mdsServer.mdsTopology.saveProperties(obj, packet.getAddress(), packet.getPort());
            	break;

            case MDSConstants.CREATEDUMMY:
            	mdsServer.mdsTopology.createNewDummyMapElement(obj, packet.getAddress(), packet.getPort());
            	break;

            case MDSConstants.cmdGetFileList:
            	mdsServer.mdsTopology.getFileList(obj, packet.getAddress(), packet.getPort());
            	break;

            case MDSConstants.cmdGetFile:
            	mdsServer.mdsTopology.getFile(obj, packet.getAddress(), packet.getPort());
            	break;

            case MDSConstants.cmdGetIconFile:
            	mdsServer.mdsTopology.getImageList(obj, packet.getAddress(), packet.getPort());
            	break;

            // User-service handlers from here on take the whole packet instead of an address and
            // port pair.
            case MDSConstants.LOADUSERLIST:
            	mdsServer.mdsUserService.getUserList(obj, packet);
            	break;
            case MDSConstants.LOADUSERINFO:
            	mdsServer.mdsUserService.getUserInfo(obj, packet);
        		break;
            case MDSConstants.LOADGROUPLIST:
            	mdsServer.mdsUserService.getGroupList(obj, packet);
            	break;

            case MDSConstants.LOADMAPLISTFORGROUP:
            	mdsServer.mdsUserService.getMapListForGroup(obj, packet);
            	break;
            case MDSConstants.LOADUSERLISTFORGROUP:
            	mdsServer.mdsUserService.getUserListForGroup(obj, packet);
            	break;
            case MDSConstants.LOADGROUPLISTFORUSER:
            	mdsServer.mdsUserService.getGroupListForUser(obj, packet);
            	break;
            case MDSConstants.cmdAddGroup:
            	mdsServer.mdsUserService.addGroup(obj, packet);
            	break;
            case MDSConstants.cmdModGroupUserList:
            	mdsServer.mdsUserService.modGroupUserList(obj, packet);
            	break;
            case MDSConstants.cmdModUser:
            	mdsServer.mdsUserService.modUser(obj, packet);
            	break;
            case MDSConstants.cmdModGroupMapList:
            	mdsServer.mdsUserService.modGroupMapList(obj, packet);
            	break;
            case MDSConstants.cmdDelGroup:
            	mdsServer.mdsUserService.deleteGroup(obj, packet);
            	break;
            case MDSConstants.LOADALLMAPLIST:
            	mdsServer.mdsUserService.getAllMapList(obj, packet);
            	break;

            case MDSConstants.cmdModUserGroupList:
            	mdsServer.mdsUserService.modUserGroupList(obj, packet);
            	break;
            // The server version request is answered by the topology service, taking the whole
            // packet.
            case MDSConstants.getSvrVersion:
            	mdsServer.mdsTopology.getSvrVersion(obj, packet);
            	break;
           
            // Discovery and polling requests go to the node-discovery service.
            case MDSConstants.cmdNetworkDiscovery:
            	mdsServer.mdsNodeDiscovery.discoverNode(obj, packet);
            	break;
            case MDSConstants.cmdPollIP:
            	mdsServer.mdsNodeDiscovery.pollIP(obj, packet);
            	break;
            case MDSConstants.cmdPollSNMP:
            	mdsServer.mdsNodeDiscovery.pollSNMP(obj, packet);
            	break;    
                                          
           // Both availability commands share getAvailData; the third argument is 0 here and 1 for
           // the detail variant.
           case MDSConstants.cmdGetAvail:
        	   mdsServer.mdsNodeDiscovery.getAvailData(obj, packet, 0);
        	   break;

           case MDSConstants.cmdGetAvailDetail:
        	   mdsServer.mdsNodeDiscovery.getAvailData(obj, packet, 1);
        	   break;
           case MDSConstants.cmdGetXparentRadioList:
        	   mdsServer.mdsNodeDiscovery.getXparentRadioList(obj, packet);
           		break;
           // This command id is routed to getGNetNWList.
           case MDSConstants.cmdGNetForcePoll:
        	   mdsServer.mdsNodeDiscovery.getGNetNWList(obj, packet);
        	   break;
           case MDSConstants.cmdGetAlarmStates:
        	   mdsServer.mdsNodeDiscovery.getAlarmStates(obj, packet);
        	   break;
           case MDSConstants.cmdGetENetRadioList:
        	   mdsServer.mdsNodeDiscovery.getENetRadioList(obj, packet);
        	   break;
           // Interface and radio statistics go to the performance service, while radio statistics
           // history goes to node discovery.
           case MDSConstants.cmdGetIfStats:
        	   mdsServer.mdsPerformance.getPerfCounters(obj, packet);
        	   break;
           case MDSConstants.cmdGetRadioStats:
        	   mdsServer.mdsPerformance.getRadioStats(obj, packet);
        	   break;
           case MDSConstants.cmdRadioStatsHistory:
        	   mdsServer.mdsNodeDiscovery.getPerfHistory(obj, packet);
        	   break;
           case MDSConstants.cmdGetEquipmentInfo:
        	   mdsServer.mdsPerformance.getEquipmentInfo(obj, packet);
        	   break;
           // File and firmware commands go to the file server with the sender address and port.
           case MDSConstants.cmdListFiles:
        	   mdsServer.mdsFileServer.listFiles(obj, packet.getAddress(), packet.getPort());
        	   break;
           case MDSConstants.cmdGetFWinfo:
        	   mdsServer.mdsFileServer.getFwInfo(obj, packet.getAddress(), packet.getPort());
        	   break;
           case MDSConstants.cmdUpLoad:
        	   mdsServer.mdsFileServer.upload(obj, packet.getAddress(), packet.getPort());
        	   break;
           case MDSConstants.cmdDownload:
        	   mdsServer.mdsFileServer.download(obj, packet.getAddress(), packet.getPort());
        	   break;    
           case MDSConstants.cmdActivateFW:
        	   mdsServer.mdsFileServer.activateFw(obj, packet.getAddress(), packet.getPort());
        	   break;
           case MDSConstants.cmdGetReprogStatus:
        	   mdsServer.mdsFileServer.getReprogStatus(obj, packet.getAddress(), packet.getPort());
        	   break;

           // Alert configuration, alert master, trap and enterprise commands go to the topology
           // service with the whole packet.
           case MDSConstants.cmdModEmailAlertConfig:
        	   mdsServer.mdsTopology.modEmailAlertConfig(obj, packet);
        	   break;
        	   
           case MDSConstants.cmdModSoundAlertConfig:
        	   mdsServer.mdsTopology.modSoundAlertConfig(obj, packet);        	   
        	   break;
        	   
           case MDSConstants.cmdModAlertMaster:
        	   mdsServer.mdsTopology.modAlertMaster(obj, packet);        	   
        	   break;
        	   
           case MDSConstants.cmdDeleteRowAlertMaster:
        	   mdsServer.mdsTopology.deleteRowAlertMaster(obj, packet);        	        		   
        	   break;
        	   
           case MDSConstants.cmdGetAlertMaster:
        	   mdsServer.mdsTopology.getAlertMaster(obj, packet);        	        		   
        	   break;
        	   
           case MDSConstants.cmdDeleteRowSoundDetails:
        	   mdsServer.mdsTopology.deleteRowSoundDetails(obj, packet); 
        	   break;
        	   
           case MDSConstants.cmdDeleteRowEmailDetails:
        		 mdsServer.mdsTopology.deleteRowEmailDetails(obj, packet); 
        		 break;

           case MDSConstants.cmdModAlertConfig:
        	   mdsServer.mdsTopology.modAlertConfig(obj, packet);
        	   break;

           case MDSConstants.cmdGetAlertConfig:
        	   mdsServer.mdsTopology.getAlertConfig(obj, packet);
        	   break;
        	   
           case MDSConstants.cmdTrapHistory:
        	   mdsServer.mdsTopology.getTrapHistory(obj, packet);
        	   break;
        	   
           case MDSConstants.cmdGetEnterprises:
        	   mdsServer.mdsTopology.getEnterprises(obj, packet);
        	   break;
        	   
           case MDSConstants.cmdGetTraps:
        	   mdsServer.mdsTopology.getTrapList(obj, packet);
        	   break;
        	   
           case MDSConstants.cmdGetEmailAlertConfig:
        	   mdsServer.mdsTopology.getAlertEmailDetails(obj, packet);
        	   break;
        	   
           case MDSConstants.cmdGetSoundAlertConfig:
        	   mdsServer.mdsTopology.getAlertSoundDetails(obj, packet);
        	   break;
                 
            // Any command id not listed above is reported through mdsServer.failed to the sender's
            // address and port.
            default:
                mdsServer.failed( obj, packet.getAddress(), packet.getPort());
            }
	
            // Reached only when the handler returns normally; an IOException thrown by a handler
            // jumps to the catch, leaving running true and last unchanged.
            running = false;
			end=System.currentTimeMillis();
			// For example, start 1000 and end 1250 give last = 250 milliseconds.
			last=end-start;
            // shutdown, cleanup object...
            objinstream.close();
            istream.close();
        }
        catch (IOException e)
        {
            // Only IOException is caught here; other exceptions from the switch end the thread
            // without this log entry.
            MDSMessageLog.log (MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
        }
    }

}
