/*
 * Wire frame for the IM connection, converted to and from Netty buffers. A frame is a 16-byte
 * header followed by the body bytes. messageToByteBuf writes it, and byteBufToMessage reads it
 * back, rejecting a wrong version or an empty body. Equality and hashing use only command and
 * sequence.
 */
package com.lanlador.im.module.request;

import com.lanlador.im.common.Command;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.Serializable;

public class IMMessage implements Serializable {

    public IMMessage(Command command, String string) {
        this.command = (short) command.getNumber();
        // getBytes() uses the platform default charset, so the receiving side must decode with the
        // same charset.
        this.body = string.getBytes();
    }

    public IMMessage(Command command, byte[] bytes) {
        this.command = (short) command.getNumber();
        this.body = bytes;
    }

    public IMMessage() {
    }
    /**
     * 0x02 is the only version byteBufToMessage accepts, so changing this default breaks decoding.
     */
    public byte version = 0x02;
    public byte mask = 0x00;
    public short command;
    public byte reserve;
    public int length;
    public long sequence;
    public byte[] body;

    //byte版本 1 byte操作码 2 short命令码 3 int消息体长度4 long消息序列号
    public static ByteBuf messageToByteBuf(IMMessage msg, long sequence) {
        // The length written comes from body.length rather than the length field, and the sequence
        // comes from the argument rather than msg.sequence; reserve is never written. Example: a
        // 5-byte body yields 1+1+2+4+8+5 = 21 bytes.
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(msg.version);
        buf.writeByte(msg.mask);
        buf.writeShort(msg.command);
        buf.writeInt(msg.body.length);
        buf.writeLong(sequence);
        buf.writeBytes(msg.body);
        return buf;
    }

    /**
     * Reads fields in the same order messageToByteBuf writes them. Netty throws if fewer than 16
     * bytes are readable.
     */
    public static IMMessage byteBufToMessage(ByteBuf buf) {
        IMMessage message = new IMMessage();
        message.version = buf.readByte();
        message.mask = buf.readByte();
        message.command = buf.readShort();
        // The stored length is not compared with the body actually read.
        message.length = buf.readInt();
        message.sequence = buf.readLong();
        // The body is every remaining byte, so the buffer must hold exactly one frame; any
        // trailing bytes would become part of the body.
        message.body = buf.readBytes(buf.readableBytes()).array();

        // These checks run only after every field has been read, so the buffer is consumed even
        // when null is returned.
        if (message.version != 0x02) return null;
        if (message.body == null || message.body.length == 0) return null;
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IMMessage message = (IMMessage) o;
        // Frames with the same command and sequence are equal whatever their bodies, so a hash set
        // keeps only one of them.
        return sequence == message.sequence && command == message.command;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals and folds the 64-bit sequence into an int, as
        // Long.hashCode does.
        int result = 17;
        result = 31 * result + command;
        result = 31 * result + (int) (sequence ^ (sequence >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // The body is left out, so logged frames show only header fields.
        return "IMMessage{  " +
                "version=" + version +
                ", mask=" + mask +
                ", command=" + command +
                ", reserve=" + reserve +
                ", length=" + length +
                ", sequence=" + sequence +
                '}';
    }
}
