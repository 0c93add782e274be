// A plain stand-in for an MDS radio (a device this machine lacks): an SNMP v1 agent on snmp4j that binds
// one address (127.0.0.x) on UDP port 161 and answers GET, GETNEXT and SET from a text data file, one file
// per radio family (stubs/radios/<family>.txt). Values that are SET are kept (in memory only). Any community
// is accepted. For the file-transfer commands the data file names, it moves a file by TFTP (commons-net,
// octet mode) to or from the server address it was given, in a background thread so the SET answers at once.
//
//   java -cp "target/classes:target/lib/*" standin.RadioStandIn <address> <data file> [<TFTP port, 69>]
//
// Data file, one entry a line, '#' starts a comment line:
//   <oid> <type> <value>      type: i integer, s string (rest of the line, may be empty), a ipaddress,
//                             o oid, t timeticks, c counter, g gauge
//   !download        <oid> <value> [<address oid> <file oid>]
//   !upload-config   <oid> <value> [<address oid> <file oid>]
//   !upload-eventlog <oid> <value> [<address oid> <file oid>]
// A '!' line names a SET that starts a transfer. With address and file OIDs, a SET of exactly <oid> to <value>
// starts it, with the server address and the file name taken from the current values of those two OIDs.
// Without them <oid> is a prefix: the SET OID goes on with the server address and the file name,
// <oid>.a.b.c.d.<n>.<byte 1>...<byte n>[.more], and <value> tells the direction.
// download: fetch the file from the server (kept in memory), then set the reprogramming status
//           1.3.6.1.4.1.4130.5.4.1.3.0 to 1 (done; 3 while it runs, -1 when it failed);
// upload-config: send the current values, one "<oid> <type> <value>" line each;
// upload-eventlog: send the event log (start, every SET received, every transfer), one line each.
// The iNET authorization OID 1.3.6.1.4.1.4130.2.1.1.2.4.5.0 never holds 2 ("authorized"): a data file giving
// it 2 is refused and a SET of it fails (noSuchName).
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.tftp.TFTP;
import org.apache.commons.net.tftp.TFTPClient;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class RadioStandIn implements CommandResponder, Closeable
{
    public static final String REPROG_STATUS = "1.3.6.1.4.1.4130.5.4.1.3.0";
    public static final int IN_PROGRESS = 3, DONE = 1, FAILED = -1;     // MDSConstants.STATUS_PROGRESS/SUCCESS/FAILURE
    static final OID INET_AUTHORIZATION = new OID( "1.3.6.1.4.1.4130.2.1.1.2.4.5.0" );

    private static class Trigger
    {
        String action;
        OID oid;
        String value;
        OID addressOid, fileOid;        // both null: address and file name follow oid in the SET OID
    }

    private final TreeMap<OID, Variable> mib = new TreeMap<>();
    private final List<Trigger> triggers = new ArrayList<>();
    private final List<String> eventLog = new ArrayList<>();
    private final Map<String, byte[]> downloads = new HashMap<>();
    private final InetAddress address;
    private final int tftpPort;
    private final Snmp snmp;
    private final ExecutorService transfers = Executors.newSingleThreadExecutor( r -> {
        Thread t = new Thread( r, "RadioStandIn TFTP" );
        t.setDaemon( true );
        return t;
    } );

    public RadioStandIn( String address, String dataFile ) throws IOException
    {
        this( address, dataFile, 69 );
    }

    // loads the data file and starts answering on <address>:161
    public RadioStandIn( String address, String dataFile, int tftpPort ) throws IOException
    {
        this.address = InetAddress.getByName( address );
        this.tftpPort = tftpPort;
        load( dataFile );
        log( "started from " + dataFile + " with " + mib.size() + " values" );
        snmp = new Snmp( new DefaultUdpTransportMapping( new UdpAddress( this.address, 161 )));
        snmp.addCommandResponder( this );
        snmp.listen();
    }

    public void close()
    {
        try { snmp.close(); } catch( IOException e ) {}
        transfers.shutdownNow();
    }

    // the current value as the data file writes it, null when the OID is not there
    public synchronized String get( String oid )
    {
        Variable v = mib.get( new OID( oid ));
        return v == null ? null : text( v );
    }

    // the contents of a file downloaded to this radio, null when none came under that name
    public synchronized byte[] downloaded( String fileName )
    {
        return downloads.get( fileName );
    }

    public synchronized List<String> eventLog()
    {
        return new ArrayList<>( eventLog );
    }

    private void load( String dataFile ) throws IOException
    {
        try( BufferedReader in = new BufferedReader( new FileReader( dataFile )))
        {
            String line;
            for( int n = 1; ( line = in.readLine()) != null; n++ )
            {
                line = line.trim();
                if( line.isEmpty() || line.startsWith( "#" ))
                    continue;
                try
                {
                    if( line.startsWith( "!" ))
                        triggers.add( trigger( line.split( "\\s+" )));
                    else
                    {
                        String[] f = line.split( "\\s+", 3 );
                        OID oid = new OID( f[0] );
                        Variable v = variable( f[1], f.length > 2 ? f[2] : "" );
                        if( oid.equals( INET_AUTHORIZATION ) && "2".equals( text( v )))
                            throw new IllegalArgumentException( "the iNET authorization OID never answers 2 (authorized)" );
                        mib.put( oid, v );
                    }
                } catch( RuntimeException e )
                {
                    throw new IOException( dataFile + ":" + n + ": " + e.getMessage() + ": " + line, e );
                }
            }
        }
    }

    private static Trigger trigger( String[] f )
    {
        Trigger t = new Trigger();
        t.action = f[0].substring( 1 );
        if( !t.action.equals( "download" ) && !t.action.equals( "upload-config" ) && !t.action.equals( "upload-eventlog" ))
            throw new IllegalArgumentException( "unknown transfer " + f[0] );
        if( f.length != 3 && f.length != 5 )
            throw new IllegalArgumentException( "expected " + f[0] + " <oid> <value> [<address oid> <file oid>]" );
        t.oid = new OID( f[1] );
        t.value = f[2];
        if( f.length == 5 )
        {
            t.addressOid = new OID( f[3] );
            t.fileOid = new OID( f[4] );
        }
        return t;
    }

    private static Variable variable( String type, String value )
    {
        switch( type )
        {
            case "i": return new Integer32( Integer.parseInt( value ));
            case "s": return new OctetString( value );
            case "a": return new IpAddress( value );
            case "o": return new OID( value );
            case "t": return new TimeTicks( Long.parseLong( value ));
            case "c": return new Counter32( Long.parseLong( value ));
            case "g": return new Gauge32( Long.parseLong( value ));
            default: throw new IllegalArgumentException( "unknown type " + type );
        }
    }

    private static String type( Variable v )
    {
        switch( v.getSyntax())
        {
            case SMIConstants.SYNTAX_INTEGER: return "i";
            case SMIConstants.SYNTAX_OCTET_STRING: return "s";
            case SMIConstants.SYNTAX_IPADDRESS: return "a";
            case SMIConstants.SYNTAX_OBJECT_IDENTIFIER: return "o";
            case SMIConstants.SYNTAX_TIMETICKS: return "t";
            case SMIConstants.SYNTAX_COUNTER32: return "c";
            case SMIConstants.SYNTAX_GAUGE32: return "g";
            default: return "?";
        }
    }

    private static String text( Variable v )
    {
        if( v instanceof OctetString )
            return new String( ((OctetString)v).getValue()).replace( '\n', ' ' ).replace( '\r', ' ' );
        if( v instanceof IpAddress )
            return ((IpAddress)v).getInetAddress().getHostAddress();
        if( v instanceof OID )
            return ((OID)v).toDottedString();
        return Long.toString( v.toLong());
    }

    private static boolean isNumber( Variable v )
    {
        int s = v.getSyntax();
        return s == SMIConstants.SYNTAX_INTEGER || s == SMIConstants.SYNTAX_COUNTER32
            || s == SMIConstants.SYNTAX_GAUGE32 || s == SMIConstants.SYNTAX_TIMETICKS;
    }

    private synchronized void log( String line )
    {
        eventLog.add( new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" ).format( new Date()) + " " + line );
    }

    /**
     * The community of a request is never checked, so any community gets an answer, unlike an
     * SNMPv1 agent, which drops a request whose community it does not know.
     */
    public void processPdu( CommandResponderEvent event )
    {
        PDU request = event.getPDU();
        if( request == null )
            return;
        PDU response = answer( request );
        event.setProcessed( true );
        try
        {
            event.getMessageDispatcher().returnResponsePdu( event.getMessageProcessingModel(), event.getSecurityModel(),
                event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                event.getStateReference(), new StatusInformation());
        } catch( MessageException e )
        {
            System.err.println( "RadioStandIn " + address.getHostAddress() + ": " + e.getMessage());
        }
    }

    private synchronized PDU answer( PDU request )
    {
        PDU response = (PDU)request.clone();
        response.setType( PDU.RESPONSE );
        switch( request.getType())
        {
            case PDU.GET:
            case PDU.GETNEXT:
                for( int i = 0; i < request.size(); i++ )
                {
                    OID oid = request.get( i ).getOid();
                    if( request.getType() == PDU.GETNEXT )
                        oid = mib.higherKey( oid );
                    Variable v = oid == null ? null : mib.get( oid );
                    if( v == null )
                        return error( request, PDU.noSuchName, i + 1 );
                    response.set( i, new VariableBinding( oid, v ));
                }
                return response;
            case PDU.SET:
                return set( request, response );
            default:
                return error( request, PDU.genErr, 0 );
        }
    }

    // v1 SET: all or nothing; an unknown OID is noSuchName, a value of another kind is badValue
    private PDU set( PDU request, PDU response )
    {
        List<String[]> started = new ArrayList<>();
        for( int i = 0; i < request.size(); i++ )
        {
            VariableBinding vb = request.get( i );
            Variable old = mib.get( vb.getOid());
            Variable v = vb.getVariable();
            Trigger prefix = null;
            for( Trigger t : triggers )
                if( t.addressOid == null && vb.getOid().size() > t.oid.size() && vb.getOid().startsWith( t.oid ))
                {
                    prefix = t;
                    if( t.value.equals( text( v )))
                        break;
                }
            // Every OID loaded from the data file takes a SET here, unlike an SNMPv1 agent, which
            // answers noSuchName for an object it does not allow to be set, such as a read-only
            // one.
            if( vb.getOid().equals( INET_AUTHORIZATION ) || ( old == null && prefix == null ))
                return error( request, PDU.noSuchName, i + 1 );
            if( prefix != null )
            {
                String[] target = decode( vb.getOid(), prefix.oid.size());
                if( !prefix.value.equals( text( v )) || target == null )
                    return error( request, PDU.badValue, i + 1 );
                started.add( new String[]{ prefix.action, target[0], target[1] } );
            }
            else if( old.getSyntax() != v.getSyntax() && !( isNumber( old ) && isNumber( v )))
                return error( request, PDU.badValue, i + 1 );
        }
        for( int i = 0; i < request.size(); i++ )
        {
            VariableBinding vb = request.get( i );
            if( mib.containsKey( vb.getOid()))
                mib.put( vb.getOid(), vb.getVariable());
            log( "set " + vb.getOid().toDottedString() + " " + type( vb.getVariable()) + " " + text( vb.getVariable()));
        }
        for( int i = 0; i < request.size(); i++ )
        {
            VariableBinding vb = request.get( i );
            for( Trigger t : triggers )
                if( t.addressOid != null && t.oid.equals( vb.getOid()) && t.value.equals( text( vb.getVariable())))
                {
                    Variable server = mib.get( t.addressOid ), file = mib.get( t.fileOid );
                    started.add( new String[]{ t.action, server == null ? "" : text( server ), file == null ? "" : text( file ) } );
                }
        }
        for( String[] s : started )
        {
            if( s[0].equals( "download" ))
                mib.put( new OID( REPROG_STATUS ), new Integer32( IN_PROGRESS ));
            transfers.execute( () -> transfer( s[0], s[1], s[2] ));
        }
        return response;
    }

    // <a>.<b>.<c>.<d>.<n>.<byte 1>...<byte n> after the prefix: {address, file name}, null if it is not that
    private static String[] decode( OID oid, int from )
    {
        int[] x = oid.getValue();
        if( x.length < from + 5 || x[from + 4] < 1 || x.length < from + 5 + x[from + 4] )
            return null;
        StringBuilder server = new StringBuilder();
        for( int i = from; i < from + 4; i++ )
        {
            if( x[i] < 0 || x[i] > 255 )
                return null;
            server.append( i > from ? "." : "" ).append( x[i] );
        }
        byte[] name = new byte[x[from + 4]];
        for( int i = 0; i < name.length; i++ )
        {
            int b = x[from + 5 + i];
            if( b < 0 || b > 255 )
                return null;
            name[i] = (byte)b;
        }
        return new String[]{ server.toString(), new String( name ) };
    }

    private static PDU error( PDU request, int status, int index )
    {
        PDU response = (PDU)request.clone();
        response.setType( PDU.RESPONSE );
        response.setErrorStatus( status );
        response.setErrorIndex( index );
        return response;
    }

    private synchronized byte[] configuration()
    {
        StringBuilder s = new StringBuilder();
        for( Map.Entry<OID, Variable> e : mib.entrySet())
            s.append( e.getKey().toDottedString()).append( ' ' ).append( type( e.getValue())).append( ' ' )
                .append( text( e.getValue())).append( '\n' );
        return s.toString().getBytes();
    }

    private synchronized byte[] eventLogText()
    {
        return ( String.join( "\n", eventLog ) + "\n" ).getBytes();
    }

    // moves one file; server is "a.b.c.d" or "a.b.c.d:port"
    private void transfer( String action, String server, String file )
    {
        String host = server;
        int port = tftpPort;
        if( server.indexOf( ':' ) > 0 )
        {
            host = server.substring( 0, server.indexOf( ':' ));
            port = Integer.parseInt( server.substring( server.indexOf( ':' ) + 1 ));
        }
        String what = action + " " + file + " " + ( action.equals( "download" ) ? "from " : "to " ) + host + ":" + port;
        TFTPClient tftp = new TFTPClient();
        tftp.setDefaultTimeout( java.time.Duration.ofSeconds( 3 ));
        tftp.setMaxTimeouts( 3 );
        try
        {
            tftp.open( 0, address );
            if( action.equals( "download" ))
            {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                tftp.receiveFile( file, TFTP.BINARY_MODE, data, InetAddress.getByName( host ), port );
                synchronized( this )
                {
                    downloads.put( file, data.toByteArray());
                    mib.put( new OID( REPROG_STATUS ), new Integer32( DONE ));
                }
                what += ": done, " + data.size() + " bytes";
            } else
            {
                byte[] data = action.equals( "upload-config" ) ? configuration() : eventLogText();
                tftp.sendFile( file, TFTP.BINARY_MODE, new ByteArrayInputStream( data ), InetAddress.getByName( host ), port );
                what += ": done, " + data.length + " bytes";
            }
        } catch( IOException | RuntimeException e )
        {
            if( action.equals( "download" ))
                synchronized( this ) { mib.put( new OID( REPROG_STATUS ), new Integer32( FAILED )); }
            what += ": failed, " + e.getMessage();
        } finally
        {
            tftp.close();
        }
        log( what );
        System.out.println( "RadioStandIn " + address.getHostAddress() + ": " + what );
    }

    public static void main( String[] args ) throws Exception
    {
        if( args.length < 2 )
        {
            System.err.println( "usage: standin.RadioStandIn <address, 127.0.0.x> <data file> [<TFTP port, 69>]" );
            System.exit( 2 );
        }
        RadioStandIn radio = new RadioStandIn( args[0], args[1], args.length > 2 ? Integer.parseInt( args[2] ) : 69 );
        Runtime.getRuntime().addShutdownHook( new Thread( radio::close ));
        System.out.println( "RadioStandIn " + args[0] + ":161 answering from " + args[1] );
        new CountDownLatch( 1 ).await();
    }
}
