/*
 * Stand-in for the Centerm POS Mifare (M1) card reader (not served). A test or run lays a card on
 * it with putCard (the text goes into the given block, key A/B all 0xFF) and takes it off with
 * takeCard; the reader then answers status/reset/auth/readBlock as a reader with that card would.
 */
package com.centerm.smartposservice;

import com.centerm.smartpos.aidl.mifare.AidlMifare;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class MifareStandIn extends AidlMifare.Stub {

    private static final int BLOCK_SIZE = 16;
    private static final byte[] CARD_ID = {0x04, 0x1A, 0x2B, 0x3C};
    private static final byte[] DEFAULT_KEY = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

    private volatile byte[][] card;
    private volatile boolean opened;
    private volatile boolean authed;

    /** Lays a card on the reader whose block holds text (ASCII, at most 16 bytes). */
    public void putCard(int block, String text) {
        byte[][] blocks = new byte[64][BLOCK_SIZE];
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, blocks[block], 0, Math.min(bytes.length, BLOCK_SIZE));
        authed = false;
        card = blocks;
    }

    public void takeCard() {
        card = null;
        authed = false;
    }

    @Override
    public int status() {
        return card != null ? 1 : 0;
    }

    @Override
    public void open() {
        opened = true;
    }

    @Override
    public byte[] reset() {
        return card == null ? null : CARD_ID.clone();
    }

    @Override
    public int auth(int keyType, byte blockAddr, byte[] key, byte[] resetData) {
        authed = false;
        if (!opened) {
            return -6;
        }
        if (card == null || (keyType != 0 && keyType != 1)) {
            return -1;
        }
        if (key == null || key.length != DEFAULT_KEY.length) {
            return -2;
        }
        if (!Arrays.equals(resetData, CARD_ID)) {
            return -3;
        }
        if (!Arrays.equals(key, DEFAULT_KEY)) {
            return -5;
        }
        authed = true;
        return 0;
    }

    @Override
    public int readBlock(byte blockAddr, byte[] outBuf) {
        byte[][] blocks = card;
        if (!opened) {
            return -6;
        }
        if (blocks == null || !authed || outBuf == null || blockAddr < 0 || blockAddr >= blocks.length) {
            return -4;
        }
        System.arraycopy(blocks[blockAddr], 0, outBuf, 0, Math.min(BLOCK_SIZE, outBuf.length));
        return 0;
    }

    @Override
    public void close() {
        opened = false;
        authed = false;
    }
}
