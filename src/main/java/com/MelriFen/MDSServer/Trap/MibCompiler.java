/*
 * Turns a directory of XML MIB descriptions into a serialized list of MibModule objects, and
 * answers lookups against a list loaded from such a file. compile parses each file with a DOM
 * parser and builds one MibModule from it, holding its scalars, its tables (each with one row and
 * its columns), its nodes and its notifications. It appends that module to myMibs and then writes
 * the whole Vector with Java object serialization. The constructor's openFile reads that format
 * back into myMibs, after which findMib, findName, findOID and the listing methods scan the
 * modules and their entries in stored order. compile adds to whatever myMibs already holds, so
 * modules loaded by the constructor are written out again alongside the new ones.
 */
package com.MelriFen.MDSServer.Trap;

import com.MelriFen.MDS.MDSConstants;
import com.MelriFen.MDS.MDSMessageLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MibCompiler {
    /**
     * Holds MibModule objects in load or compile order; every lookup method casts its elements to
     * MibModule and scans them first to last, so the first match wins.
     */
    Vector myMibs = new Vector();
    
        /**
         * Parser created in compile and reused for every file in the directory; it stays null
         * until compile has run.
         */
        DocumentBuilder build;
    /** This is the XML Document that holds the mib file currently being compiled */
    Document doc;
    
    /** Takes in the filename and calls openFile **/
    public MibCompiler(String sFile) {
        // A missing or unreadable file is only logged, leaving myMibs as the empty Vector so
        // compile can still build a list from scratch.
        openFile(sFile);
    }
    
    /** compile takes in a directory and attempts to compile all files in that directory. It then saves the results in a file given by sFilename **/
    public void compile(String sDirectory,String sFilename) {
        // Used for Parsing the XML Doc.
        DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
        
        // The three features share one try, so if the factory rejects one, the error is logged,
        // the remaining features are not set, and compilation carries on with the factory's
        // settings.
        try {
            // Keep external entities and external DTDs out of the parsed MIB files
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException ex) {
            { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); }
        }
        
        try {
            
        // On failure the error is only logged, and build keeps whatever value it had from an
        // earlier call.
        build = fact.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); }
        }
        
        
        // First get the list of files in the directory
        File dir = new File(sDirectory);
        // listFiles gives no guaranteed order, so modules are appended in whatever order the file
        // system reports, and each entry in the directory is handed to the parser.
        File[] files = dir.listFiles();
        for(int f=0;f<files.length;f++) {
            { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Compiling "+files[f].getAbsolutePath()); }
            // Only IOException and SAXException are caught here; for those the file is logged and
            // skipped, and the loop moves on to the next file.
            try
            {
                // doc is a field that is overwritten for each file, so only the current file's
                // tree is kept.
                doc = build.parse(files[f]);
                MibModule module = new MibModule();
                // Now get the Module information
                NodeList list;
                list = doc.getElementsByTagName("module");
                Node node;
                NamedNodeMap map;
                Node node1;
                // Only the first module element is read, and it must carry both name and language
                // attributes.
                node = list.item(0);
                map = node.getAttributes();
                node1 = map.getNamedItem("name");
                module.name = node1.getNodeValue();
                node1 = map.getNamedItem("language");
                module.language = node1.getNodeValue();
                
                
                // Next we have to loop through the children of the module
                // Will have fields Organization,Contact,Description,Identity
                
                NodeList temp;
                String name;
                // The child list also contains whitespace text nodes; their names match none of
                // the tests below, so they are ignored.
                list = node.getChildNodes();
                // Set the identity to module.name initially, if Identity is not defined.
                // Otherwise, Identity will be set to the value of the Identity field.
                module.identity = module.name;
                // The N/A defaults stay when the matching child element is absent or empty,
                // because each branch below only overwrites a field when the element has a child
                // node.
                module.contact = "N/A";
                module.description = "N/A";
                module.organization = "N/A";
                // Child names are compared ignoring case, so Organization and organization are
                // both accepted.
                for(int i=0;i<list.getLength();i++) {
                    node = list.item(i);
                    temp = node.getChildNodes();
                    name = node.getNodeName();
                    if(name.equalsIgnoreCase("organization")) {
                        if(temp.getLength()!=0) {
                            // Only the value of the first child node is used, which is normally
                            // the element's text.
                            module.organization = temp.item(0).getNodeValue();
                        }
                    } else if(name.equalsIgnoreCase("contact")) {
                        if(temp.getLength()!=0) {
                            module.contact = temp.item(0).getNodeValue();
                        }
                    } else if(name.equalsIgnoreCase("description")) {
                        if(temp.getLength()!=0) {
                            module.description = temp.item(0).getNodeValue();
                        }
                    } else if(name.equalsIgnoreCase("identity")) {
                        // Identity comes from the element's node attribute rather than its text,
                        // and that attribute must be present.
                        node1 = node.getAttributes().getNamedItem("node");
                        module.identity = node1.getNodeValue();
                    }
                }
                // The module is added before its entries are parsed and is then filled in place,
                // so the stored module still receives every entry added below.
                myMibs.add(module);
                // Retrieve all the MibEntries
                // First Get the Scalar Entries
                list = doc.getElementsByTagName("scalar");
                // getElementsByTagName searches the whole document and matches the tag name
                // exactly, unlike the equalsIgnoreCase tests on child names, so only lowercase
                // scalar elements are found here.
                for(int i=0;i<list.getLength();i++) {
                    node = list.item(i);
                    MibScalar mib = new MibScalar();
                    map = node.getAttributes();
                    // Each scalar must carry name, oid and status attributes.
                    node1 = map.getNamedItem("name");
                    mib.name = node1.getNodeValue();
                    node1 = map.getNamedItem("oid");
                    mib.oid = node1.getNodeValue();
                    node1 = map.getNamedItem("status");
                    mib.status = node1.getNodeValue();
                    
                    NodeList templist;
                       // Access="read-only"
                       // Description="This is the category of small controller."
                       // Status="current">
                       //<Syntax>
                       // <Typedef BaseType="Enumeration">
                       //  <Namednumber Number="1" Name="microwave"/>
                       //  <Namednumber Number="2" Name="cellular"/>
                       //  <Namednumber Number="3" Name="radio"/>
                       //  <Namednumber Number="4" Name="diversity"/>
                       //  <Namednumber Number="5" Name="tdma"/>
                       //  <Namednumber Number="6" Name="unknown"/>
                       //  <Namednumber Number="7" Name="voipblade"/>
                       // </Typedef>
                       //</Syntax>

                    templist = node.getChildNodes();
                    // Access and description are taken from the text of child elements, while
                    // syntax is searched for an enumeration typedef; all other children are
                    // skipped.
                    for(int j=0;j<templist.getLength();j++) {
                        Node tempNode = templist.item(j);
                        NodeList tempList1 = tempNode.getChildNodes();
                        name = tempNode.getNodeName();
                        if(name.equalsIgnoreCase("access")) {
                            if(tempList1.getLength()!=0) {
                                mib.access = tempList1.item(0).getNodeValue();
                            }
                        } else if(name.equalsIgnoreCase("description")) {
                            if(tempList1.getLength()!=0) {
                                mib.description = tempList1.item(0).getNodeValue();
                            }
                        } else if(name.equalsIgnoreCase("syntax")) {
                            NodeList desList;
                            desList = tempNode.getChildNodes();
                            // Only typedef children are examined, so any other syntax form leaves
                            // mib.syntax unset.
                            for(int iiii=0;iiii<desList.getLength();iiii++) {
                                Node typedef = desList.item(iiii);
                                if (typedef.getNodeName().equalsIgnoreCase("typedef")) {
                                    NamedNodeMap tdMap = typedef.getAttributes();
                                    // Attribute lookup is exact, so the typedef must carry a
                                    // lowercase basetype attribute; a typedef whose base type is
                                    // not Enumeration leaves syntax unset.
                                    Node basetype = tdMap.getNamedItem("basetype");
                                    if (basetype.getNodeValue().equalsIgnoreCase("Enumeration")) {
                                        //creates one enumeration for each scalar
                                        NodeList enumer = typedef.getChildNodes();
                                        // A new MDSEnumeration replaces any earlier one, so when a
                                        // syntax holds several enumeration typedefs, the last one
                                        // wins.
                                        mib.syntax = new MDSEnumeration();
                                        for (int jj=0; jj<enumer.getLength();jj++) {
                                            Node namednumber = enumer.item(jj);
                                            if (namednumber.getNodeName().equalsIgnoreCase("namednumber"))
                                            {
                                                // Each namednumber becomes one pair added in
                                                // document order; lowercase name and number
                                                // attributes are required, and the number is kept as
                                                // a String.
                                                MDSNamedNumber mdsPair = new MDSNamedNumber();
                                                NamedNodeMap enumMap = namednumber.getAttributes();
                                                Node enumName = enumMap.getNamedItem("name");
                                                mdsPair.name = enumName.getNodeValue();
                                                enumName = enumMap.getNamedItem("number");
                                                mdsPair.number = enumName.getNodeValue();
                                                mib.syntax.vNamedNumber.add(mdsPair);
                                            }
                                        }
                                    }
                                }
                            }
                            
                        }
                    }
                    // Lastly we set the module reference and add the entry to the Module
                    mib.module = module;
                    // All scalars are added before any tables, nodes or notifications, so a
                    // module's entries are grouped by kind rather than by their position in the
                    // file.
                    module.entries.add(mib);
                }
                
                // Get Table Entries
                list = doc.getElementsByTagName("table");
                for(int i=0;i<list.getLength();i++) {
                    // The table is added to the module before its row is parsed, and its row field
                    // is only set when a row element with children is found.
                    MibTable mib = new MibTable();
                    node = list.item(i);
                    map = node.getAttributes();
                    node1 = map.getNamedItem("name");
                    mib.name = node1.getNodeValue();
                    node1 = map.getNamedItem("oid");
                    mib.oid = node1.getNodeValue();
                    node1 = map.getNamedItem("status");
                    mib.status = node1.getNodeValue();
                    
                    // Now add it to the module
                    module.entries.add(mib);
                    
                    // Need to get the row information
                    NodeList templist;
                    templist = node.getChildNodes();
                    // Only description and row children are used; if a table holds several
                    // non-empty row elements, each one replaces the last as mib.row.
                    for(int j=0;j<templist.getLength();j++) {
                        Node tempNode = templist.item(j);
                        NodeList tempList1 = tempNode.getChildNodes();
                        name = tempNode.getNodeName();
                        // this is the description for the table
                        if(name.equalsIgnoreCase("description")) {
                            if(tempList1.getLength()!=0) {
                                mib.description = tempList1.item(0).getNodeValue();
                            }
                        }
                        // this is the entry for the row. need to parse a little deeper here.
                        else if(name.equalsIgnoreCase("row")) {
                            // A row element with no child nodes at all is skipped, and in that
                            // case the table gets no row from it.
                            if(tempList1.getLength()!=0) {
                                MibRow row = new MibRow();
                                {
                                // The row must carry name, oid and status attributes; create is
                                // optional and becomes the string "false" when absent.
                                NamedNodeMap tempMap = tempNode.getAttributes();
                                Node node2 = tempMap.getNamedItem("name");
                                String rowname = node2.getNodeValue();
                                row.name = rowname;
                                node2 = tempMap.getNamedItem("oid");
                                String rowoid = node2.getNodeValue();
                                row.oid = rowoid;
                                node2 = tempMap.getNamedItem("status");
                                String status = node2.getNodeValue();
                                row.status = status;
                                node2 = tempMap.getNamedItem("create");
                                String create = node2 == null ? "false" : node2.getNodeValue();
                                row.create = create;
                                // Setting the row's module and table info. A reference to this row will be stored in the table.
                                // And, a reference to this table and module will be stored in the row
                                row.table = mib;
                                row.module = module;
                                // Now we have a row and we need to extract all of the columns
                                NodeList colList;
                                colList = tempNode.getChildNodes();
                                // Row children other than description and column, including
                                // whitespace text, are skipped.
                                for(int ii=0;ii<colList.getLength();ii++){
                                    Node rowNode;
                                    rowNode=colList.item(ii);
                                    
                                    if(rowNode.getNodeName().equalsIgnoreCase("description")){
                                        NodeList desList;
                                        desList = rowNode.getChildNodes();
                                        if(desList.getLength()!=0){
                                            row.description = desList.item(0).getNodeValue();
                                        }
                                        
                                    }
                                    // Else it's a column. Pull all the needed fields out.
                                    else if(rowNode.getNodeName().equalsIgnoreCase("column")) 
                                    {
                                        MibColumn col = new MibColumn();
                                        
                                        NodeList colentryList;
                                        NamedNodeMap colMap;
                                        colMap = rowNode.getAttributes();
                                        // Each column must carry name, oid and status attributes.
                                        col.name = colMap.getNamedItem("name").getNodeValue();
                                        col.oid = colMap.getNamedItem("oid").getNodeValue();
                                        col.status = colMap.getNamedItem("status").getNodeValue();
                                        colentryList = rowNode.getChildNodes();
                                        
                                        // These are separate ifs rather than else-ifs, but since
                                        // the three tag names differ, at most one branch can match
                                        // each child.
                                        for (int iii=0;iii<colentryList.getLength();iii++){
                                            Node colNode = colentryList.item(iii);
                                            if(colNode.getNodeName().equalsIgnoreCase("description")){
                                                NodeList desList;
                                                desList = colNode.getChildNodes();
                                                if(desList.getLength()!=0){
                                                    col.description = desList.item(0).getNodeValue();
                                                }
                                            } // end description if
                                            
                                            if(colNode.getNodeName().equalsIgnoreCase("access")) {
                                                NodeList desList;
                                                desList = colNode.getChildNodes();
                                                if(desList.getLength()!=0){
                                                    col.access = desList.item(0).getNodeValue();
                                                }
                                            }
                                            
                                            if(colNode.getNodeName().equalsIgnoreCase("syntax")) {
                                                NodeList desList;
                                                desList = colNode.getChildNodes();
                                                // This handles column syntax the same way as scalar
                                                // syntax above: only an enumeration typedef fills
                                                // col.syntax.
                                                for(int iiii=0;iiii<desList.getLength();iiii++) {
                                                    Node typedef = desList.item(iiii);
                                                    if (typedef.getNodeName().equalsIgnoreCase("typedef")) {
                                                        NamedNodeMap tdMap = typedef.getAttributes();
                                                        Node basetype = tdMap.getNamedItem("basetype");
                                                        if (basetype.getNodeValue().equalsIgnoreCase("Enumeration")) {
                                                            //creates one enumeration for each column
                                                            NodeList enumer = typedef.getChildNodes();
                                                            // As with scalars, a later enumeration typedef in
                                                            // the same syntax replaces an earlier one.
                                                            col.syntax = new MDSEnumeration();
                                                            for (int jj=0; jj<enumer.getLength();jj++) {
                                                                Node namednumber = enumer.item(jj);
                                                                if (namednumber.getNodeName().equalsIgnoreCase("namednumber")) 
                                                                {
                                                                    MDSNamedNumber mdsPair = new MDSNamedNumber();
                                                                    NamedNodeMap enumMap = namednumber.getAttributes();
                                                                    Node enumName = enumMap.getNamedItem("name");
                                                                    mdsPair.name = enumName.getNodeValue();
                                                                    enumName = enumMap.getNamedItem("number");
                                                                    mdsPair.number = enumName.getNodeValue();
                                                                    col.syntax.vNamedNumber.add(mdsPair);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } // end syntax if
                                            
                                        }// end colentry loop
                                        
                                        // finish column and add to row's column vector
                                        col.module = module;
                                        col.table = mib;
                                        // A column is given its module and table but no reference
                                        // to its row; columns are reachable only through
                                        // table.row.columns.
                                        row.columns.add(col);
                                    
                                    } // end if col
                                    
                                }// end column/description for loop
                            
                            } // end row block
                            // set the row in the table
                            mib.row = row;
                            }
                            
                            
                        } // end row else if
                        
                         
                    } // end table for loop (j<templist.length())
                    
                } // end table for loop (i<list.length);
                
                // Now get the Nodes
                list = doc.getElementsByTagName("node");
                // Node elements are read from attributes alone; unlike the other entry kinds,
                // status is optional here and is left null when absent.
                for(int i=0;i<list.getLength();i++) {
                    MibNode mib = new MibNode();
                    node = list.item(i);
                    map = node.getAttributes();
                    node1 = map.getNamedItem("name");
                    mib.name = node1.getNodeValue();
                    node1 = map.getNamedItem("oid");
                    mib.oid = node1.getNodeValue();
                    node1 = map.getNamedItem("status");
                    mib.status = node1 == null ? null : node1.getNodeValue();
                    mib.module = module;
                    module.entries.add(mib);
                }
                
                // Notification Entries
                list = doc.getElementsByTagName("notification");
                // Each notification is added to the module only after its description has been
                // read and its severity chosen.
                for(int i=0;i<list.getLength();i++) {
                    MibNotification mib = new MibNotification();
                    node = list.item(i);
                    map = node.getAttributes();
                    node1 = map.getNamedItem("name");
                    mib.name = node1.getNodeValue();
                    node1 = map.getNamedItem("oid");
                    mib.oid = node1.getNodeValue();
                    node1 = map.getNamedItem("status");
                    mib.status = node1.getNodeValue();
                    mib.module = module;
                    // Get the description for the notification.
                    NodeList colentryList;
                    colentryList = node.getChildNodes();
                    
                    // Only the description child is used; object elements listed under the
                    // notification are skipped.
                    for (int iii=0;iii<colentryList.getLength();iii++){
                        Node colNode = colentryList.item(iii);
                        if(colNode.getNodeName().equalsIgnoreCase("description")) {
                            NodeList desList;
                            desList = colNode.getChildNodes();
                            if(desList.getLength()!=0){
                                mib.description = desList.item(0).getNodeValue();
                            }
                        } // end description if
                    }
                    
                    // Pick the severity from the trap name, falling back to its description
                    if(mib.name.equalsIgnoreCase("coldStart") || mib.name.equalsIgnoreCase("warmStart"))
                        mib.nSeverity = MDSConstants.nSeverityWarn;
                    else if(mib.name.equalsIgnoreCase("linkDown"))
                        mib.nSeverity = MDSConstants.nSeverityCritical;
                    else if(mib.name.equalsIgnoreCase("linkUp"))
                        mib.nSeverity = 15;
                    else if (mib.name.equalsIgnoreCase("authFail") || mib.name.equalsIgnoreCase("egpNeighborLoss") || mib.name.equalsIgnoreCase("authenticationFailure") )
                        mib.nSeverity = MDSConstants.nSeverityMajor;
                    else if (mib.name.indexOf("Critical") >=0)
                    {
                        // Name rules are case-sensitive substring tests tried in this order, so a
                        // name containing both Critical and Minor gets the critical severity.
                        mib.nSeverity = MDSConstants.nSeverityCritical;
                    }
                    else if ((mib.name.indexOf("Major") >=0))
                    {
                        mib.nSeverity = MDSConstants.nSeverityMajor;
                    }
                    else if ((mib.name.indexOf("Minor") >=0))
                    {
                        mib.nSeverity = MDSConstants.nSeverityMinor;
                    }
                    else if ((mib.name.indexOf("InfoContact") >=0))
                    {
                        // InfoContact must be tested before Info, or every InfoContact name would
                        // match Info and get the info severity instead of warn.
                        mib.nSeverity = MDSConstants.nSeverityWarn;
                    }
                    else if ((mib.name.indexOf("Info") >=0))
                    {
                        mib.nSeverity = MDSConstants.nSeverityInfo;
                    }
                    else if ((mib.description.indexOf("CRITICAL") >=0))
                    {
                        // Description rules run only when no name rule matched; they search for
                        // uppercase words in the text read from the description element above.
                        mib.nSeverity = MDSConstants.nSeverityCritical;
                    }
                    else if ((mib.description.indexOf("MAJOR") >=0))
                    {
                        mib.nSeverity = MDSConstants.nSeverityMajor;
                    }
                    else if ((mib.description.indexOf("MINOR") >=0))
                    {
                        mib.nSeverity = MDSConstants.nSeverityMinor;
                    }
                    else if ((mib.description.indexOf("INFORMATIONAL") >=0))
                    {
                        mib.nSeverity = MDSConstants.nSeverityInfo;
                    }
                    else if ((mib.description.indexOf("WARN") >=0))
                    {
                        mib.nSeverity = MDSConstants.nSeverityWarn;
                    }
                    else
                    {
                        // For example, a trap named portFault whose description contains none of
                        // the listed words ends up critical.
                        mib.nSeverity = MDSConstants.nSeverityCritical; // traps default to critical
                    }
                    
                    // This step runs after any severity was chosen, so for example a name like
                    // alarmMajorClear gets nSeverityMajor plus nClearAlarm.
                    if (mib.name.indexOf("clear") >= 0 || mib.name.indexOf("Clear") >= 0)
                    {
                        mib.nSeverity += MDSConstants.nClearAlarm; // increasing by 10 to make this a "clear" severity
                    }
                    
                    
                    // The notification goes into the same entries Vector as the other kinds;
                    // getTrapsInModule finds it by its type.
                    module.entries.add(mib);
                }
            } catch(IOException ex) {
                { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Error Compiling "+files[f].getAbsoluteFile()); }
                { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); }
            } catch(SAXException ex) {
                { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Error Compiling "+files[f].getAbsoluteFile()); }
                { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); }
            }
        }
        { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Finished Compiling"); }
        // Do the file save here
        
        FileOutputStream f_out = null;
        // The output file is opened only after every input file is processed; if it cannot be
        // created, the method returns without saving and the compiled modules remain in myMibs.
        try {
            f_out = new FileOutputStream(sFilename);
        }
        catch(FileNotFoundException ex)
        { { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); } return; }
        ObjectOutputStream obj_out = null;
        try {
            // If the stream header cannot be written, the error is logged and the method returns
            // without saving.
            obj_out = new ObjectOutputStream(f_out);
        }
        catch(IOException ex)
        { { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); } return; }
        try {
            // The whole myMibs Vector is written as one object, which is the form openFile expects
            // to read back; MibModule and MibEntry implement Serializable for this.
            obj_out.writeObject(myMibs);
            obj_out.close();
        }
        catch(IOException ex)
        { { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); }}
        
        { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "File Saved as "+sFilename); }
        
         
        
    } // end compile
    
    /**
     * Replaces myMibs with a Vector read from a file written by compile; any failure to open or
     * read the file, or a non-Vector result, is logged or ignored and leaves myMibs unchanged.
     */
    public void openFile(String sFilename) {
        { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_INFO, "Opening File "+sFilename); }
        
        FileInputStream f_in = null;
        try {
            f_in = new FileInputStream(sFilename);
        } catch(FileNotFoundException ex) {  { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); } return; }
        ObjectInputStream obj_in = null;
        try {
            obj_in = new ObjectInputStream(f_in);
        } catch(IOException ex) {
            { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); }
            return;
        }
        Object obj = null;
        try {
            // ClassNotFoundException arises when a serialized class is not on the classpath; obj
            // then stays null and the instanceof check below rejects it.
            obj = obj_in.readObject();
        } catch(ClassNotFoundException ex) {
            { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); }
        } catch(IOException ex) {
            { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, ex.getClass().getName()+":"+ex.getMessage()); }
        }
        
        // Check to make sure the object is in fact a Vector
        if(obj instanceof Vector){
                // The elements are not checked here; later methods cast each one to MibModule.
                Vector vec = (Vector)obj;
                myMibs = vec;
        }
    }
    
    /** You pass in an oid and it returns the name, or the oid itself if it is not found **/
    public String findName(String oid) {
         // findMib matches by name or by OID, so an unknown OID comes back unchanged, and a known
         // name also returns that name.
         MibEntry ent = findMib(oid);
        if(ent == null) { return oid;
        }
        return ent.name;
        
    }
    
    /** You pass in a name and it returns the oid, or the name itself if it is not found **/
    public String findOID(String name) {
        // findMib matches by name or by OID, so a known OID also returns itself, and an unknown
        // name comes back unchanged.
        MibEntry ent = findMib(name);
        if(ent == null) { return name;
        }
        return ent.oid;
    }
    
    /**
     * Module names are compared ignoring case and every module is scanned, so duplicate modules
     * with the same name contribute all their notifications; an unknown name gives an empty
     * Vector.
     */
    public Vector getTrapsInModule(String sModule) {
        // First find the Module
        
        Vector vReturn = new Vector();
        
        for(Iterator iter = myMibs.iterator();iter.hasNext();) {
            MibModule module = (MibModule)iter.next();
            // Found the module
            if(module.name.equalsIgnoreCase(sModule)) {
                // Only MibNotification entries are collected, in the order they were added during
                // compile.
                for(Iterator iter2 = module.entries.iterator();iter2.hasNext();) {
                    MibEntry ent = (MibEntry)iter2.next();
                    if(ent instanceof MibNotification){
                        vReturn.add(ent);
                    }
                }
            }
        }
        
        return vReturn;
    }
    
    /**
     * Names are returned in the order given by getTrapsInModule; an unknown module gives an empty
     * array.
     */
    public String[] getTrapsInModuleString(String sModule) {
        String[] retVal;
        Vector vTraps = getTrapsInModule(sModule);
        retVal = new String[vTraps.size()];
        int i=0;
        // i advances in the loop update along with the iterator, which keeps each array slot in
        // step with its notification.
        for(Iterator iter = vTraps.iterator();iter.hasNext();i++) {
            MibNotification not = (MibNotification)iter.next();
            retVal[i] = not.name;
        }
        return retVal;
    }
    
    public Vector getAllModules()
    {
        // The new Vector holds the same module objects, so adding or removing elements leaves
        // myMibs untouched, but changes to a module are shared.
        Vector vReturn = new Vector();
        for(Iterator iter = myMibs.iterator();iter.hasNext();) {
            MibModule module = (MibModule)iter.next();
            vReturn.add(module);
        }
        return vReturn;
    }
    
    public String[] getAllModulesString()
    {
        String[] retVal;
        Vector vModules = getAllModules();
        // Names are returned in the order the modules were loaded or compiled.
        retVal = new String[vModules.size()];
        int i=0;
        for(Iterator iter = vModules.iterator();iter.hasNext();i++) {
            MibModule mod = (MibModule)iter.next();
            retVal[i] = mod.name;
        }
        return retVal;
    }
    
    /**
     * Scans modules, then their entries, in stored order and returns the first entry whose name or
     * OID equals the argument ignoring case. For a table, the table, its row and each column are
     * checked before moving on, since columns are not stored in module.entries. Returns null when
     * nothing matches.
     */
    public MibEntry findMib(String name) {
        // This is a long nasty search process
        // Lets start with the modules level
        for(Iterator iter = myMibs.iterator();iter.hasNext();) {
            // Retrieve the Module and search within
            MibModule module = (MibModule)iter.next();
            Vector vEntries = module.entries;
            for(Iterator iter2 = vEntries.iterator();iter2.hasNext();) {
               // Retrieve the Entry and search for the name within them
               
                MibEntry mib = (MibEntry)iter2.next();
                if(mib instanceof MibTable) {
                    MibTable table = (MibTable)mib;
                    if(table.name.equalsIgnoreCase(name) || table.oid.equalsIgnoreCase(name))
                        return table;
                    // A table must have a row here; row is only set when the XML held a non-empty
                    // row element.
                    MibRow row = table.row;
                    if(row.name.equalsIgnoreCase(name) || row.oid.equalsIgnoreCase(name)) {
                        return row;
                    }
                    // Columns are compared in row order, and the first match is returned.
                    for(Iterator colIter = row.columns.iterator();colIter.hasNext();) {
                        MibColumn col = (MibColumn)colIter.next();
                        if(col.name.equalsIgnoreCase(name) || col.oid.equalsIgnoreCase(name))
                            return col;
                    }
                }
                // Don't check for type because notifications are extensions of entrys
                {
                // Tables also reach this check, where a table that failed the earlier test fails
                // again.
                if(mib.name.equalsIgnoreCase(name) || mib.oid.equalsIgnoreCase(name))
                    return mib;
                }
            } // for entry in MibModule
        } // for MibModule

        return null;
    }
    
    /**
     * Appends one line per notification, via its toString, to a fixed text file, opening and
     * closing the file for each trap; an error on one trap is logged and the rest are still
     * written.
     */
    public void printAllTraps() {
        for(Iterator iter = myMibs.iterator();iter.hasNext();) {
            MibModule mod = (MibModule)iter.next();
            Vector mibs = mod.entries;
            for(Iterator iter2 = mibs.iterator();iter2.hasNext();) {
                MibEntry ent = (MibEntry)iter2.next();
                if(ent instanceof MibNotification) {
                    try {
                // note that this appends to the file instead of overwriting it
                FileOutputStream out = new FileOutputStream("E:/MIBS/Traps.txt",true);
                // println calls toString on the entry, so the line written is MibNotification's
                // single-line form, including its severity.
                PrintStream p = new PrintStream(out);
                p.println(ent);
                p.close();
                    } catch(Exception e)
                    {
                        { MDSMessageLog.log(MDSConstants.LOG_SERVER, MDSConstants.LOG_ERROR, "Error writing to file"); }
                    }
                }
            }
        }
    } // end print all traps
}
