/*
 * Holds the database schema names used by the server: one array of table names and, for each
 * table, an array of column names, each paired with int constants that give a name's position in
 * its array. A name is found by indexing, so sEquipmentTable[nEquipment_IPAddress] yields
 * "IPAddress" and sTablesList[nUserTableIndex] yields "User". Each constant must equal the
 * position of its name, so inserting or reordering an entry means renumbering every later
 * constant.
 */
package com.MelriFen.MDSServer;

public class	MDSSVRDbTables
{

	/**
	 * Table names in alphabetical order; the nine constants below, 0 to 8, point into this array.
	 */
	public	static	final	String	sTablesList[] =
	{
			"Collections",
			"Connection",
			"Equipment",
			"Firmware",
			"Map",
			"MapElement",
			"Model",
			"RawStatistics",
			"User"
	};

	public	static	final	int	nCollectionsTableIndex = 0;
	public	static	final	int	nConnectionTableIndex = 1;
	public	static	final	int	nEquipmentTableIndex = 2;
	public	static	final	int	nFirmwareTableIndex	= 3;
	public	static	final	int	nMapTableIndex = 4;
	public	static	final	int	nMapElementTableIndex	= 5;
	public	static	final	int	nModelTableIndex = 6;
	public	static	final	int	nRawStatsTableIndex = 7;
  public  static  final int nUserTableIndex = 8;

	/**
	 * Columns of the Collections table, indexed by the nCollections constants from CollectionID at
	 * 0 to Status at 9.
	 */
	public	static	final	String	sCollectionsTable[] =
	{
			"CollectionID",
			"CollectionName",
			"RangeType",
			"CollectionRange",
			"OIDS",
			"StartDate",
			"Intervals",
			"MostRecent",
			"RecordsCollected",
			"Status"
	};

	public	static	final	int	nCollections_CollectionID = 0;
	public	static	final	int	nCollections_CollectionName	= 1;
	public	static	final	int	nCollections_RangeType =	2;
	public	static	final	int	nCollections_CollectionRange =	3;
	public	static	final	int	nCollections_OIDS =	4;
	public	static	final	int	nCollections_StartDate = 5;
	public	static	final	int	nCollections_Intervals = 6;
	public	static	final	int	nCollections_MostRecent = 7;
	public	static	final	int	nCollections_RecordsCollected	 = 8;
	public	static	final	int	nCollections_Status	= 9;

	/**
	 * Columns of the Connection table, indexed 0 to 10 by the nConnection constants.
	 */
	public	static	final	String	sConnectionTable[] =
	{
			"ConnectionID",
			"ConnectionType",
			"Name",
			"EndPointA",
			"EndPointB",
			"ElementTypeA",
			"ElementTypeB",
			"Speed",
			"Protocol",
			"RouteTable",
			"LineSpeed"
	};

	public	static	final	int	nConnection_ConnectionID = 0;
	public	static	final	int	nConnection_ConnectionType = 1;
	public	static	final	int	nConnection_Name = 2;
	public	static	final	int	nConnection_EndPointA = 3;
	public	static	final	int	nConnection_EndPointB = 4;
	public	static	final	int	nConnection_ElementTypeA = 5;
	public	static	final	int	nConnection_ElementTypeB = 6;
	public	static	final	int	nConnection_Speed	= 7;
	public	static	final	int	nConnection_Protocol = 8;
	public	static	final	int	nConnection_RouteTable = 9;
	public	static	final	int	nConnection_LineSpeed = 10;

	/**
	 * Columns of the Equipment table, the longest list, with 22 entries indexed 0 to 21.
	 */
	public	static	final	String	sEquipmentTable[] =
	{
			"EquipmentID",
			"UnitID",
			"InterfaceType",
			"DNSName",
			"IPAddress",
			"MACAddress",
			"Bandwidth",
			"Category",
			"Model",
			"Role",
			"PartnerID",
			"SerialNumber",
			"SNMPEnabled",
			"AdministrativeState",
			"OperatingState",
			"SoftwareVer",
			"ReadCommunity",
			"WriteCommunity",
			"KeepAlivePoll",
			"PerformancePoll",
			"OnWatch",
			"WatchStarted"
	};

	public	static	final	int	nEquipment_EquipmentID = 0;
	public	static	final	int	nEquipment_UnitID	= 1;
	public	static	final	int	nEquipment_InterfaceType = 2;
	public	static	final	int	nEquipment_DNSName = 3;
	public	static	final	int	nEquipment_IPAddress = 4;
	public	static	final	int	nEquipment_MACAddress = 5;
	public	static	final	int	nEquipment_Bandwidth = 6;
	public	static	final	int	nEquipment_Category = 7;
	public	static	final	int	nEquipment_Model = 8;
	public	static	final	int	nEquipment_Role	= 9;
	public	static	final	int	nEquipment_PartnerID = 10;
	public	static	final	int	nEquipment_SerialNumber	= 11;
	public	static	final	int	nEquipment_SNMPEnabled = 12;
	/**
	 * The constant name is shortened, but index 13 holds "AdministrativeState".
	 */
	public	static	final	int	nEquipment_AdminState = 13;
	public	static	final	int	nEquipment_OperatingState	= 14;
	public	static	final	int	nEquipment_SoftwareVer = 15;
	public	static	final	int	nEquipment_ReadCommunity = 16;
	public	static	final	int	nEquipment_WriteCommunity	= 17;
	public	static	final	int	nEquipment_KeepAlivePoll	= 18;
	public	static	final	int	nEquipment_PerformancePoll	= 19;
	public	static	final	int	nEquipment_OnWatch = 20;
	public	static	final	int	nEquipment_WatchStarted	= 21;

	/**
	 * Columns of the Firmware table, indexed 0 to 8 by the nFirmware constants.
	 */
	public	static	final	String	sFirmwareTable[] =
	{
			"FirmwareID",
			"FirmwareType",
			"FileName",
			"Version",
			"Description",
			"FileDate",
			"SupportedModels",
			"Supersedes",
			"Status"
	};

	public	static	final	int	nFirmware_FirmwareID = 0;
	public	static	final	int	nFirmware_FirmwareType = 1;
	public	static	final	int	nFirmware_FileName = 2;
	public	static	final	int	nFirmware_Version	= 3;
	public	static	final	int	nFirmware_Description	= 4;
	public	static	final	int	nFirmware_FileDate = 5;
	public	static	final	int	nFirmware_SupportedModels = 6;
	public	static	final	int	nFirmware_Supersedes = 7;
	public	static	final	int	nFirmware_Status = 8;

	/**
	 * Columns of the Map table, indexed 0 to 4; nMap_Backdrop at index 4 names the "BackdropImage"
	 * column.
	 */
	public	static	final	String	sMapTable[] =
	{
			"MapID",
			"MapName",
			"XRange",
			"YRange",
			"BackdropImage"
	};

	public	static	final	int	nMap_MapID = 0;
	public	static	final	int	nMap_MapName = 1;
	public	static	final	int	nMap_XRange	= 2;
	public	static	final	int	nMap_YRange	= 3;
	public	static	final	int	nMap_Backdrop	= 4;

	/**
	 * Columns of the MapElement table, indexed 0 to 8; the first column is spelled "MapId", like
	 * nMapElement_MapId.
	 */
	public	static	final	String	sMapElementTable[] =
	{
			"MapId",
			"ElementID",
			"ElementType",
			"DisplayName",
			"X",
			"Y",
			"IconFile",
			"RightAngle",
			"FlexPoints"
	};

	public	static	final	int	nMapElement_MapId = 0;
	public	static	final	int	nMapElement_ElementID = 1;
	public	static	final	int	nMapElement_ElementType = 2;
	public	static	final	int	nMapElement_DisplayName = 3;
	public	static	final	int	nMapElement_X	= 4;
	public	static	final	int	nMapElement_Y	= 5;
	public	static	final	int	nMapElement_IconFile = 6;
	public	static	final	int	nMapElement_RightAngle = 7;
	public	static	final	int	nMapElement_FlexPoints	= 8;

	/**
	 * Performance statistics columns, indexed 0 to 12 by the nPerfStats constants. None of the
	 * table index constants in this file refer to this array.
	 */
	public	static	final	String	sPerfStatsTable[] =
	{
			"IPAddress",
			"CollectionTime",
			"RecType",
			"DayOfWeek",
			"Hour",
			"Interval",
			"RSSI",
			"SNR",
			"SupplyV",
			"RegV",
			"Temperature",
			"TxPower",
			"AnalogIn"
	};

	public	static	final	int	nPerfStats_IPAddress = 0;
	public	static	final	int	nPerfStats_CollectionTime = 1;
	public	static	final	int	nPerfStats_RecType = 2;
	public	static	final	int	nPerfStats_DayOfWeek = 3;
	public	static	final	int	nPerfStats_Hour	= 4;
	public	static	final	int	nPerfStats_Interval	= 5;
	public	static	final	int	nPerfStats_RSSI = 6;
	public	static	final	int	nPerfStats_SNR = 7;
	public	static	final	int	nPerfStats_SupplyV = 8;
	public	static	final	int	nPerfStats_RegV	= 9;
	public	static	final	int	nPerfStats_Temperature = 10;
	public	static	final	int	nPerfStats_TxPower = 11;
	public	static	final	int	nPerfStats_AnalogIn = 12;

	/**
	 * Columns of the Model table, indexed 0 to 3 by the nModel constants.
	 */
	public	static	final	String	sModelTable[] =
	{
			"ModelName",
			"Category",
			"IconFile",
			"APIconFile"
	};

	public	static	final	int	nModel_ModelName = 0;
	public	static	final	int	nModel_Category = 1;
	public	static	final	int	nModel_IconFile = 2;
	public	static	final	int	nModel_APIconFile	= 3;

	/**
	 * Columns of the RawStatistics table, which sits at nRawStatsTableIndex, 7, in sTablesList.
	 */
	public	static	final	String	sRawStatsTable[] =
	{
		"EquipmentID",
		"OID",
		"CollectTime",
		"Collection",
		"Value",
		"CollectionID"
	};

	public	static	final	int	nRawStats_EquipmentID = 0;
	public	static	final	int	nRawStats_OID	= 1;
	/**
	 * Index 2 holds "CollectTime", although the constant says CollectionTime.
	 */
	public	static	final	int	nRawStats_CollectionTime	= 2;
	public	static	final	int	nRawStats_Collection = 3;
	public	static	final	int	nRawStats_Value	= 4;
	public	static	final	int	nRawStats_CollectionID = 5;

	/**
	 * Columns of the User table, indexed 0 to 5 by the nUser constants; these names begin with a
	 * lower-case letter except "Enum" and "Usergroups".
	 */
	public	static	final	String	sUserTable[] =
	{
			"userName",
			"password",
			"userClass",
			"defaultMap",
			"Enum",
			"Usergroups"
	};

	public	static	final	int	nUser_userName = 0;
	public	static	final	int	nUser_password	= 1;
	public	static	final	int	nUser_userClass	= 2;
	public	static	final	int	nUser_defaultMap = 3;
	public	static	final	int	nUser_Enum	= 4;
	public	static	final	int	nUser_Usergroups	= 5;

}
