// Small replacement for the outside library `com.oroinc.net.tftp` (no registry serves it): its
// TFTPClient is commons-net's, which has the same members (open, setMaxTimeouts, setSoTimeout,
// receiveFile, close, BINARY_MODE, ...).
package com.oroinc.net.tftp;

public class TFTPClient extends org.apache.commons.net.tftp.TFTPClient
{
}
