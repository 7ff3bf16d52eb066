/*
 * Builds a Smack Message whose XML is written by hand from the values given to its constructor.
 * The id and any thread come from the superclass. The to, from, body, attachment and timestamp
 * text is escaped, while msgType is written through its string form. After the body, an image
 * message with a non-empty attachment gets an extra attachment element. Next comes the namespaced
 * root element, which always holds attachment, timestamp and type.
 */
package app.xmpp.message;

import android.text.TextUtils;

import com.solvabex.besttravel.module.xmpp.utils.MsgType;

import org.jivesoftware.smack.packet.Message;

/**
 * Writes its own message XML and adds a custom solvabex child holding attachment, timestamp and
 * type.
 */
public class ChatMessagePacket extends Message {

    public static final String XMLNS = "com.solvabex.besttravel";
    public static final String ROOT_TAG = "solvabex";
    public static final String ATTACHMENT_TAG = "attachment";
    public static final String TIMESTAMP_TAG = "timestamp";
    public static final String TYPE_TAG = "type";
    /**
     * toXML writes these constructor values into the XML.
     */
    private String to;
    private String from;
    private String attachment;
    private MsgType msgType;
    private String body;
    private String timestamp;
    public ChatMessagePacket(String to, String from, MsgType msgType, String body,String timestamp,String attachment){
        this.to=to;
        this.from=from;
        this.attachment=attachment;
        this.msgType=msgType;
        this.body=body;
        this.timestamp=timestamp;
    }

    //转义XML特殊字符
    private static String escapeXml(String text) {
        // Null comes back as null, and StringBuilder appends that as the text "null", e.g. a null
        // attachment is written as <attachment>null</attachment>.
        if (text == null) {
            return null;
        }
        // & must be replaced first; otherwise later entities would be escaped again, e.g. &lt;
        // turning into &amp;lt;.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    //生成消息XML
    @Override
    public String toXML() {
        StringBuilder builder=new StringBuilder();
        builder.append("<").append("message");
        // The id is taken from the Message superclass rather than from a constructor argument.
        builder.append(" id=\"").append(super.getPacketID()).append("\"");//包id
        builder.append(" to=\"").append(escapeXml(to)).append("\"");//接收
        builder.append(" from=\"").append(escapeXml(from)).append("\"");//发送
        // msgType is appended unescaped through String.valueOf, so its string form appears both
        // here and in the hello attribute.
        builder.append(" type=\"").append(msgType).append("\"");
        //自定义
        builder.append(" hello=\"").append(msgType).append("\"");

        builder.append(">");
        builder.append("<").append("body").append(">").append(escapeXml(body)).append("</").append("body").append(">");
        // Audio and video never get the extra attachment element, and other non-image types do not
        // get it either.
        if (!MsgType.audio.equals(msgType)&&!MsgType.video.equals(msgType)){
            if (MsgType.image.equals(msgType)&&!TextUtils.isEmpty(attachment)){
                builder.append("<").append(ATTACHMENT_TAG).append(">").append(escapeXml(attachment)).append("</").append(ATTACHMENT_TAG).append(">");
            }
        }
        //聊天基本信息
        builder.append("<").append(ROOT_TAG).append(" xmlns=\"").append(XMLNS).append("\">");
        {
            //附件路径
                builder.append("<").append(ATTACHMENT_TAG).append(">").append(escapeXml(attachment)).append("</").append(ATTACHMENT_TAG).append(">");
            builder.append("<").append(TIMESTAMP_TAG).append(">").append(escapeXml(timestamp)).append("</").append(TIMESTAMP_TAG).append(">");
            builder.append("<").append(TYPE_TAG).append(">").append(msgType).append("</").append(TYPE_TAG).append(">");
    
        }
        builder.append("</").append(ROOT_TAG).append(">");
        
        // The thread element is added only when the superclass has a thread set.
        if (super.getThread() != null) {
            builder.append("<thread>").append(super.getThread()).append("</thread>");
        }
        builder.append("</message>");
        return builder.toString();
    }

}
