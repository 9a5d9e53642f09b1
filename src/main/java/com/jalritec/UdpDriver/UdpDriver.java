/*
 * Sends text commands as UDP datagrams and watches for replies on one shared DatagramSocket. init
 * opens the socket and, if the threads are not running, starts a sender thread and a receiver
 * thread, which each capture that socket at start. The sender polls a one-slot mailbox every 10
 * ms: strGetCmd holds the text and isGetCmd marks it. The receiver blocks on the socket and calls
 * the registered listener when a reply starts with "OK". destroy closes the socket and stops both
 * threads, after which init can start them again.
 */
package com.jalritec.UdpDriver;

import android.content.Context;
import android.util.Log;

import com.jalritec.imeet.Meet_Start_MainActivity;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpDriver 
{
    private DatagramSocket mSocket;
    private DatagramPacket mPacket;
    
    private UdpTxThread tx_thread;
    private UdpRxThread rx_thread;
    private Meet_Start_MainActivity mainActivity = null;
    
    private boolean isThreadStart;
    
    // The system property imeet.udp.ip points the commands elsewhere, e.g. 127.0.0.1.
    private String strTxIP = System.getProperty("imeet.udp.ip", "255.255.255.255");
    private String strRxIP = "255.255.255.255";
    private int nTxPort = 8888;
    private int nRxPort = 8888;
    
    private String strServerIP = "255.255.255.255";
    private int nServerPort = 8888;

    private volatile boolean isStopSend = false;
    private volatile boolean isStopRecv = false;
    
    /**
     * Setting this volatile flag after writing strGetCmd makes the text visible to the sender
     * thread that reads the flag. The slot holds one command, so a second sendCmd before the next
     * poll replaces the first.
     */
    private volatile boolean isGetCmd = false;
    private String strGetCmd = "";
    
    /**
     * Gates the "OK" check and the listener call as well as the log line.
     */
    private boolean isDebugUdp = true;
    
    public UdpDriver(Context context)
    {
        this.mainActivity = (Meet_Start_MainActivity)context;
    }
    
    /**
     * Each of the first nSize bytes becomes two hex digits, with a leading zero for values under
     * 16. Example: {0x0A, 0xFF} with nSize 2 gives "0AFF". nSize larger than b.length throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static String byte2hex(byte[] b, int nSize) 
    { 
        //String 的字符串缓冲 
        String hs = ""; 
        String stmp = ""; 
        if (b == null) 
        {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! "); 
        }
        for (int i = 0; i < nSize; i++) 
        { 
            //整数转成十六进制表示 
            stmp = (java.lang.Integer.toHexString(b[i] & 0XFF)); 
            if (stmp.length() == 1) 
            { 
               hs = hs + "0" + stmp; 
            } 
            else
            { 
               hs = hs + stmp; 
            } 
        } 
        hs = hs.toUpperCase();  //转成大写 
        return hs; 
    } 

    public void init()
    {
        try
        {
            mSocket = new DatagramSocket();
        } 
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // The socket is created on every call, but the threads start only when none are running.
        // The flags are reset first so stop values left by destroy do not end the new threads at
        // once.
        if(isThreadStart == false)
        {
            isThreadStart = true;
            
            isStopRecv = false;
            isStopSend = false;
            isGetCmd = false;
            
            tx_thread = new UdpTxThread();
            tx_thread.setName("udp_tx_thread");
            tx_thread.start();

            rx_thread = new UdpRxThread();
            rx_thread.setName("udp_rx_thread");
            rx_thread.start();
        }
    }

    /**
     * Closing the socket makes the receiver's blocking receive throw, ending that thread. The
     * interrupt wakes the sender from its sleep.
     */
    public void destroy()
    {
        mSocket.close();
        mSocket = null;
        
        isStopSend = true;
        tx_thread.interrupt();
        tx_thread = null;
        isStopRecv = true;
        rx_thread.interrupt();
        rx_thread = null;
        
        isThreadStart = false;
    }
    
    public void sendCmd(String strCmd)
    {
        strGetCmd = strCmd;
        isGetCmd = true;
    }
   
    public class UdpTxThread extends Thread 
    {
        @Override
        public void run() 
        {
            super.run();
            sendSocket();
        }
   
        private void sendSocket()
        {
            // The socket of this init: destroy closes it, so a pending send fails instead of
            // finding it null.
            DatagramSocket socket = mSocket;
            try 
            {
                // Polls every 10 ms until destroy sets isStopSend or interrupts the sleep. A failed
                // send loses that command only.
                while(isStopSend == false)
                {
                    if(isGetCmd == true)
                    {
                        // Cleared before the text is read, so a command given meanwhile is sent next.
                        isGetCmd = false;
                        // Encoded with the platform default charset and sent whole as one
                        // datagram.
                        byte[] bytes = strGetCmd.getBytes();

                        try
                        {
                            DatagramPacket packet = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(strTxIP), nTxPort);

                            socket.send(packet);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    Thread.sleep(10);
                }
            } 
            catch (InterruptedException e) 
            {
                e.printStackTrace();
            }
        }
    }

    public class UdpRxThread extends Thread 
    {
        @Override
        public void run() 
        {
            super.run();
            recvSocket();               
        }
   
        private void recvSocket()
        {
            DatagramSocket socket = mSocket;
            try 
            {
                // Replies longer than 128 bytes are cut to the buffer size.
                byte[] byte_rx = new byte[128];
                DatagramPacket pk_recv = new DatagramPacket(byte_rx, byte_rx.length);
                
                while(isStopRecv == false)
                {
                    // receive shrinks the packet length to the last datagram's size, so the full
                    // buffer length is restored before each call; without this, later replies
                    // would be cut to the previous length.
                    pk_recv.setData(byte_rx, 0, byte_rx.length);
                    socket.receive(pk_recv);

                    if(isDebugUdp == true)
                    {
                        int len_rx = pk_recv.getLength();
                        
                        // Only the first two bytes are compared, so any reply beginning with "OK"
                        // in any case counts as success.
                        String str_rx = new String(byte_rx, 0, 2);
                        Log.e("[socket rx]: ", str_rx + "," + String.valueOf(len_rx));
                        
                        if(str_rx.equalsIgnoreCase("OK"))
                        {
                            // Runs on the receiver thread, not the UI thread, so a listener that
                            // changes views must pass the work to the UI thread.
                            mListener.udpDidSendCmdSucc();
                        }   
                    }
                }
            } 
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Set through setOnUdpDriverListener and read by the receiver thread on each "OK" reply.
     */
    private OnUdpDriverListener mListener = null;
    
    public interface OnUdpDriverListener
    {
        void udpDidSendCmdSucc();
    }

    public void setOnUdpDriverListener(OnUdpDriverListener listener)
    {
        this.mListener = listener;
    }
    
}
