/*
 * Stand-in for the UDP peer the app's UdpDriver sends its text commands to, not part of the app.
 *
 * It listens on 127.0.0.1:8888 (the driver's target port), keeps the text of every datagram it
 * receives (received()) and answers each with "OK" to the address and port it came from, the reply
 * the driver reports through udpDidSendCmdSucc. Tests make one and close() it. For a scripted run
 * start it on its own, where it also prints each text it receives:
 *   java -cp /tmp/build-N/test-classes com.jalritec.stubs.UdpPeerStandIn
 */
package com.jalritec.stubs;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UdpPeerStandIn implements Closeable {
    private final DatagramSocket socket;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final boolean print;

    public UdpPeerStandIn() throws IOException {
        this(false);
    }

    private UdpPeerStandIn(boolean print) throws IOException {
        this.print = print;
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 8888));
        Thread thread = new Thread(this::serve, "udp-peer-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        byte[] buffer = new byte[512];
        byte[] ok = "OK".getBytes(StandardCharsets.US_ASCII);
        try {
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                received.add(text);
                if (print) {
                    System.out.println("udp peer received: " + text);
                }
                socket.send(new DatagramPacket(ok, ok.length, packet.getSocketAddress()));
            }
        } catch (IOException e) {
            // closed
        }
    }

    /** The texts received so far, oldest first. */
    public List<String> received() {
        return received;
    }

    @Override
    public void close() {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        new UdpPeerStandIn(true);
        System.out.println("udp peer on 127.0.0.1:8888, answering OK");
        Thread.currentThread().join();
    }
}
