/*
 * Wraps one Paho MQTT client for a device. mqtt_init builds the client ID, signs it into a
 * password, and prepares the client and its connect options. After that, the connect, publish,
 * subscribe and reconnect calls all act on that one client. Paho's connection, message and
 * delivery events go straight to the single OnMqttListener, if one is set. Each publish stamps its
 * message with an ID built from the current month, the day and a per-day counter.
 */
package com.jalritec.mqtt_driver;

import java.util.Calendar;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttDriver {

    //使用MQTT的实例，对应阿里云控制台MQTT/实例详情/实例ID
    private String strInstanceID = "YOUR_INSTANCE_ID";

    //接入点域名，对应阿里云控制台MQTT/实例列表/实例详情
    private String strEndPoint = strInstanceID + ".mqtt.aliyuncs.com";
    // The system property imeet.mqtt.url points the client elsewhere, e.g. tcp://127.0.0.1:1883.
    private String urlServer = System.getProperty("imeet.mqtt.url", "tcp://" + strEndPoint + ":1883");

    //阿里云访问控制台AccessKey ID
    private String strAcessKey = "YOUR_ACCESS_KEY_ID";

    //阿里云访问控制台AccessKey Secret
    private String strSecretKey = "YOUR_ACCESS_KEY_SECRET";

    //组ID, 对应阿里云控制台MQTT/实例详情/组管理(Group ID必须要加GID_前缀)
    private String strGroupID = "GID_AND";

    //自定义参数	userProperty
    private String strAppID = null;

    //ClientId   Client ID格式为：GroupID@@@Client ID 其中Client ID为客户端标识 （也是一个自定义参数，建议使用设备IMEI，UUID，MAC地址等唯一标识客户端的参数）
    public String strClientID = null;

    //密码，用SecretKey对ClientID签名
    private String strSignedPwd;

    //由于消息发送是异步的，因此规定一个消息编号做为一个消息的唯一标志，方便使用管理
    private int nSendCount = 0;
    /**
     * Last ID built by mqtt_setmsgid; the publish methods read it right after that call.
     */
    private int nMessageID = 0;
    /**
     * Day of month of the last built ID; when the day changes, the send counter is reset.
     */
    private int nLastDay = 0;

    //MQTT连接
    private MqttClient mClient;
    private MqttConnectOptions mConnectOpts;

    private OnMqttListener mListener = null;
    public void mqtt_init(String app_id)
    {
        MemoryPersistence persistence = new MemoryPersistence();

        try
        {
            strAppID = app_id;

            // The client ID has the form GroupID@@@ClientID, so an app id of dev1 gives
            // GID_AND@@@dev1.
            strClientID = strGroupID + "@@@" + strAppID;

            // The password is the client ID signed with the secret key; it goes with the signed
            // user name set below.
            strSignedPwd = MacSignature.macSignature(strClientID, strSecretKey);

            mClient = new MqttClient(urlServer, strClientID, persistence);

            // Blocking client calls wait at most 5000 ms.
            mClient.setTimeToWait(5000);
            // Each callback forwards to the listener only when one is set, so events that arrive
            // before setOnMqttListener is called are dropped.
            mClient.setCallback(new MqttCallbackExtended(){

                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    if(mListener != null) mListener.mqttDidConnected();
                }

                @Override
                public void connectionLost(Throwable cause) {
                    if(mListener != null) mListener.mqttDidDisconnected();
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    if(mListener != null) mListener.mqttDidRecvMessage(topic, message);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    if(mListener != null) mListener.mqttDidSendMessage(token);
                }
            });

            //MQTT Connect Options
            mConnectOpts = new MqttConnectOptions();
            System.out.println("Connecting to broker: " + urlServer);

            //设置自定义参数用户名
            mConnectOpts.setUserName("Signature|" + strAcessKey + "|" + strInstanceID);

            mConnectOpts.setPassword(this.strSignedPwd.toCharArray());
            //清除缓存
            mConnectOpts.setCleanSession(true);
            // Paho reads the keep-alive and connection timeout values in seconds.
            mConnectOpts.setKeepAliveInterval(90);
            // With automatic reconnect, Paho retries after a lost link, and connectComplete then
            // reports reconnect as true.
            mConnectOpts.setAutomaticReconnect(true);
            // Version 4 selects MQTT 3.1.1.
            mConnectOpts.setMqttVersion(4);
            mConnectOpts.setConnectionTimeout(5000);
        }
        catch (Exception me)
        {
            // Errors are only printed, so a caller of mqtt_init gets no sign of failure.
            me.printStackTrace();
        }
    }

    /**
     * Must follow mqtt_init. It blocks until the connection succeeds or fails, and success also
     * triggers connectComplete.
     */
    public void mqtt_connect()
    {
        try{
            mClient.connect(mConnectOpts);
        }catch(MqttException me)
        {
            me.printStackTrace();
        }
    }
    public void mqtt_disconnect()
    {
        try{
            mClient.disconnect();
        }catch(MqttException me)
        {
            me.printStackTrace();
        }
    }
    public void mqtt_reconnect()
    {
        try{
            mClient.reconnect();
        }catch(MqttException me)
        {
            me.printStackTrace();
        }
    }
    public void mqtt_pub(String topic, int qos, byte[] content)
    {

        MqttMessage messages;
        try
        {
            // The counter goes up before the ID is built, and mqtt_setmsgid zeroes it on a new
            // day, so each day's IDs count 0, 1, 2 and so on.
            nSendCount++;
            mqtt_setmsgid();

            messages = new MqttMessage(content);
            //设置消息级别
            messages.setQos(qos);

            //设置消息编号
            messages.setId(nMessageID);

            //发送消息
            mClient.publish(topic, messages);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void mqtt_pub(String topic, int qos,  String content)
    {

        MqttMessage messages;
        try
        {
            nSendCount++;
            mqtt_setmsgid();

            // getBytes encodes with the platform default charset.
            messages = new MqttMessage(content.getBytes());
            //设置消息级别
            messages.setQos(qos);

            //设置消息编号
            messages.setId(nMessageID);

            //发送消息
            mClient.publish(topic, messages);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void mqtt_sub(String topic, int qos)
    {
        try
        {
            mClient.subscribe(topic, qos);
        }
        catch (MqttException me)
        {
            me.printStackTrace();
        }
    }

    public void mqtt_unsub(String topic)
    {
        try
        {
            mClient.unsubscribe(topic);
        }
        catch (MqttException me)
        {
            me.printStackTrace();
        }
    }

    //生成消息id 格式 月*10000000 + 日*100000 + 当日消息计数
    private void mqtt_setmsgid()
    {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR) - 2010;
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The reset runs after the caller's increment. nLastDay starts at 0, so the first message
        // ever, and the first of each new day, gets count 0.
        if(day != nLastDay)
        {
            nLastDay = day;
            nSendCount = 0;
        }

        nMessageID = 0;
        // Example: the third message on 15 March gives 3*10000000 + 15*100000 + 2 = 31500002.
        nMessageID += (month*10000000);
        nMessageID += (day*100000);
        nMessageID += nSendCount;
    }

    /**
     * Each call replaces the listener; passing null silences all events.
     */
    public void setOnMqttListener(OnMqttListener listener){
        mListener = listener;
    }
    public interface OnMqttListener {
        void mqttDidConnected();
        void mqttDidDisconnected();
        void mqttDidRecvMessage(String topic, MqttMessage message);
        void mqttDidSendMessage(IMqttDeliveryToken token);

    }
}
