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
    MDSServer           mdsServer;
    DatagramPacket     packet; //In
    MDSCommandAttributes    obj;
    ByteArrayInputStream    istream;
    ObjectInputStream       objinstream;

    public 	long 					last=0;
    public 	long					start=System.currentTimeMillis();
    public 	long					end=0;

	public  boolean					running;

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
            objinstream.setObjectInputFilter(MDSConstants.commandFilter);
            
            obj = (MDSCommandAttributes) objinstream.readObject();

	    	setName (packet.getAddress().getHostAddress() + " COMMAND="  + obj.nCommandID);
        }
        catch (Exception e)
        {
            MDSMessageLog.log (MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
        }

	    Tester.addThread(this);
    }

    public void run()
    {
        processCommandRequestSingleThreaded(packet);
    }

    public void processCommandRequestSingleThreaded( DatagramPacket packet )
    {
        try
        {
			start = System.currentTimeMillis();
            MDSMessageLog.log (MDSConstants.LOG_SERVER, MDSConstants.LOG_DEBUG, getName() + " Started");

            // process object...
            running = true;

            // dispatch on the numeric command id sent by the client
            switch (obj.nCommandID)
            {
            
            case 1:
				mdsServer.mdsTopology.loadMap(obj, packet.getAddress(), packet.getPort());
                break;

            case 2:
				mdsServer.mdsTopology.saveMap(obj, objinstream, packet.getAddress(), packet.getPort());
                break;
		
            case 3:
                        mdsServer.mdsTopology.getConnectionFromDatabase(obj, packet.getAddress(), packet.getPort());
                break;
		    case 4:
		            mdsServer.mdsTopology.getAllMaps(obj, packet.getAddress(), packet.getPort());
				break;
            case 5:
                        mdsServer.mdsTopology.getEquipmentNodeFromDatabase(obj, packet.getAddress(), packet.getPort());
				break;

            case 6:
                     mdsServer.mdsTopology.loadDefaultMapForUser(obj, packet.getAddress(), packet.getPort());
                break;
                          
            case 7:
					mdsServer.mdsTopology.createMapForUser(obj, packet.getAddress(), packet.getPort());
                break;
                
            case 8:
                     mdsServer.mdsTopology.deleteMapForUser(obj, packet.getAddress(), packet.getPort());
                break;
                
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            	mdsServer.mdsUserService.userMaintenance(obj, packet.getAddress(), packet.getPort());
            	break;

            case 14:
                mdsServer.mdsTopology.getSubMapHierarchy(obj, packet.getAddress(), packet.getPort());
                break;
                
            case 16:
            	mdsServer.mdsTopology.getProperties(obj, packet.getAddress(), packet.getPort());
                break;
                
            case 17: 
            	mdsServer.mdsTopology.saveProperties(obj, packet.getAddress(), packet.getPort());
            	break;

            case 18:
            	mdsServer.mdsTopology.createNewDummyMapElement(obj, packet.getAddress(), packet.getPort());
            	break;

            case 19:
            	mdsServer.mdsTopology.getFileList(obj, packet.getAddress(), packet.getPort());
            	break;

            case 20:
            	mdsServer.mdsTopology.getFile(obj, packet.getAddress(), packet.getPort());
            	break;

            case 21:
            	mdsServer.mdsTopology.getImageList(obj, packet.getAddress(), packet.getPort());
            	break;

            case 26:
            	mdsServer.mdsUserService.getUserList(obj, packet);
            	break;
            case 27:
            	mdsServer.mdsUserService.getUserInfo(obj, packet);
        		break;
            case 28:
            	mdsServer.mdsUserService.getGroupList(obj, packet);
            	break;

            case 31:
            	mdsServer.mdsUserService.getMapListForGroup(obj, packet);
            	break;
            case 32:
            	mdsServer.mdsUserService.getUserListForGroup(obj, packet);
            	break;
            case 33:
            	mdsServer.mdsUserService.getGroupListForUser(obj, packet);
            	break;
            case 34:
            	mdsServer.mdsUserService.addGroup(obj, packet);
            	break;
            case 35:
            	mdsServer.mdsUserService.modGroupUserList(obj, packet);
            	break;
            case 36:
            	mdsServer.mdsUserService.modUser(obj, packet);
            	break;
            case 37:
            	mdsServer.mdsUserService.modGroupMapList(obj, packet);
            	break;
            case 38:
            	mdsServer.mdsUserService.deleteGroup(obj, packet);
            	break;
            case 39:
            	mdsServer.mdsUserService.getAllMapList(obj, packet);
            	break;

            case 40:
            	mdsServer.mdsUserService.modUserGroupList(obj, packet);
            	break;
            case 41:
            	mdsServer.mdsTopology.getSvrVersion(obj, packet);
            	break;
           
            case 44:
            	mdsServer.mdsNodeDiscovery.discoverNode(obj, packet);
            	break;
            case 45:
            	mdsServer.mdsNodeDiscovery.pollIP(obj, packet);
            	break;
            case 46:
            	mdsServer.mdsNodeDiscovery.pollSNMP(obj, packet);
            	break;    
                                          
           case 47:
        	   mdsServer.mdsNodeDiscovery.getAvailData(obj, packet, 0);
        	   break;

           case 48:
        	   mdsServer.mdsNodeDiscovery.getAvailData(obj, packet, 1);
        	   break;
           case 49:
        	   mdsServer.mdsNodeDiscovery.getXparentRadioList(obj, packet);
           		break;
           case 50:
        	   mdsServer.mdsNodeDiscovery.getGNetNWList(obj, packet);
        	   break;
           case 51:
        	   mdsServer.mdsNodeDiscovery.getAlarmStates(obj, packet);
        	   break;
           case 52:
        	   mdsServer.mdsNodeDiscovery.getENetRadioList(obj, packet);
        	   break;
           case 53:
        	   mdsServer.mdsPerformance.getPerfCounters(obj, packet);
        	   break;
           case 54:
        	   mdsServer.mdsPerformance.getRadioStats(obj, packet);
        	   break;
           case 56:
        	   mdsServer.mdsNodeDiscovery.getPerfHistory(obj, packet);
        	   break;
           case 57:
        	   mdsServer.mdsPerformance.getEquipmentInfo(obj, packet);
        	   break;
           case 58:
        	   mdsServer.mdsFileServer.listFiles(obj, packet.getAddress(), packet.getPort());
        	   break;
           case 59:
        	   mdsServer.mdsFileServer.getFwInfo(obj, packet.getAddress(), packet.getPort());
        	   break;
           case 60:
        	   mdsServer.mdsFileServer.upload(obj, packet.getAddress(), packet.getPort());
        	   break;
           case 61:
        	   mdsServer.mdsFileServer.download(obj, packet.getAddress(), packet.getPort());
        	   break;    
           case 62:
        	   mdsServer.mdsFileServer.activateFw(obj, packet.getAddress(), packet.getPort());
        	   break;
           case 63:
        	   mdsServer.mdsFileServer.getReprogStatus(obj, packet.getAddress(), packet.getPort());
        	   break;

           case 64:
        	   mdsServer.mdsTopology.modEmailAlertConfig(obj, packet);
        	   break;
        	   
           case 65:
        	   mdsServer.mdsTopology.modSoundAlertConfig(obj, packet);        	   
        	   break;
        	   
           case 66:
        	   mdsServer.mdsTopology.modAlertMaster(obj, packet);        	   
        	   break;
        	   
           case 67:
        	   mdsServer.mdsTopology.deleteRowAlertMaster(obj, packet);        	        		   
        	   break;
        	   
           case 68:
        	   mdsServer.mdsTopology.getAlertMaster(obj, packet);        	        		   
        	   break;
        	   
           case 69: 
        	   mdsServer.mdsTopology.deleteRowSoundDetails(obj, packet); 
        	   break;
        	   
           case 70: 
        		 mdsServer.mdsTopology.deleteRowEmailDetails(obj, packet); 
        		 break;

           case 71:
        	   mdsServer.mdsTopology.modAlertConfig(obj, packet);
        	   break;

           case 72:
        	   mdsServer.mdsTopology.getAlertConfig(obj, packet);
        	   break;
        	   
           case 73:
        	   mdsServer.mdsTopology.getTrapHistory(obj, packet);
        	   break;
        	   
           case 74: 
        	   mdsServer.mdsTopology.getEnterprises(obj, packet);
        	   break;
        	   
           case 75: 
        	   mdsServer.mdsTopology.getTrapList(obj, packet);
        	   break;
        	   
           case 76: 
        	   mdsServer.mdsTopology.getAlertEmailDetails(obj, packet);
        	   break;
        	   
           case 77: 
        	   mdsServer.mdsTopology.getAlertSoundDetails(obj, packet);
        	   break;
                 
            default:
                mdsServer.failed( obj, packet.getAddress(), packet.getPort());
            }
	
            running = false;
			end=System.currentTimeMillis();
			last=end-start;
            // shutdown, cleanup object...
            objinstream.close();
            istream.close();
        }
        catch (IOException e)
        {
            MDSMessageLog.log (MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, e.getClass().getName() + ":" + e.getMessage());
        }
    }

}
