package com.MelriFen.MDSServer.Nodes;

public abstract class IPNode extends WirelessNode
{
    public int activateFWImage1()
    {
        return activateFWImage(1);
    }
    public int activateFWImage2()
    {
        return activateFWImage(2);
    }
    // not supported here; returns -1
    protected int activateFWImage( int nImage )
    {
        return -1;
    }
}
