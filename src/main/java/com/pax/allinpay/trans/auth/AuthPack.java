/*
 * Builds and parses ISO 8583 authorization messages (request message ID 0100, response 0110) for a
 * card transaction held in a TransComm. pack reads the transaction's log, data and EMV values and
 * fills the template-driven Iso8583 fields. It then packs the message and writes into its last 8
 * bytes a MAC computed by the listener. unpack parses a response and returns early on any return
 * code other than "00". Otherwise it checks the echoed amount, trace number, terminal and merchant
 * against the request and verifies the MAC. unpack compares against the TransComm kept by the last
 * pack call, so pack must run first on the same instance.
 */
package com.pax.allinpay.trans.auth;

import android.content.Context;

import com.allinpay.usdk.core.model.TransComm;
import com.allinpay.usdk.core.model.TransCommListener;
import com.pax.allinpay.pack.IPackager;
import com.pax.allinpay.pack.PackagerException;
import com.pax.allinpay.trans.utils.Utils;
import com.pax.commonlib.convert.Convert;
import com.pax.commonlib.utils.CommonUtils;
import com.pax.util.iso8583.Iso8583;

import java.io.UnsupportedEncodingException;

class AuthPack extends IPackager<TransComm, byte[]> {

    /**
     * Package-private so AuthReversePack reuses the same processing code and field 60 parts.
     */
    static final String PROC_CODE = "030000";
    static final String NET_MANAGE_CODE = "000";
    static final String SERVICE_CODE = "06";
    static final String FUNC_CODE = "10";

    private static final String MSG_ID_REQ = "0100";
    private static final String MSG_ID_RSP = "0110";

    private Context context;

    private TransComm transComm;
    private TransCommListener listener;

    public AuthPack(Context context, TransCommListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public byte[] pack(TransComm transComm) throws PackagerException {
        // Kept for unpack, which checks the response against this request.
        this.transComm = transComm;
        try {
            Iso8583 iso8583 = new Iso8583(context);
            iso8583.resetAll();
            iso8583.resetValue();
            iso8583.loadTemplate(IPackager.getTempleteStream());
            // Header is data values 26 and 27 concatenated; unpack splits it back at character 10.
            iso8583.setFieldValue("h", new StringBuilder().append(this.transComm.getDataValue(26)).append(this.transComm.getDataValue(27)).toString());
            iso8583.setFieldValue("m", MSG_ID_REQ);
            String type = this.transComm.getLogValue(19);
            // Only types "01", "02", "05" and "07" pass; a null type makes equals throw, which the
            // outer catch turns into the generic PackagerException.
            if ((!type.equals("01"))
                    && (!type.equals("02"))
                    && (!type.equals("05"))
                    && (!type.equals("07"))) {
                throw new PackagerException(-1048594);
            }
            String pan = this.transComm.getLogValue(13);
            // Type "02" leaves field 2 out even when a PAN is present.
            if ((pan != null) && (pan.length() > 0) && (!type.equals("02"))) {
                iso8583.setFieldValue("2", Utils.encryptData(pan, false, this.listener));
            }
            iso8583.setFieldValue("3", PROC_CODE);
            // Also stored into the TransComm so the caller sees the processing code that was sent.
            this.transComm.putDataValue(3, PROC_CODE);
            String amt = this.transComm.getLogValue(5);
            try {
                // Parsed only to reject a non-numeric amount; the original string, leading zeros
                // included, is what goes into field 4.
                Long.parseLong(amt);
            } catch (Exception e) {
                e.printStackTrace();
                throw new PackagerException(-1048595);
            }
            iso8583.setFieldValue("4", amt);

            iso8583.setFieldValue("11", this.transComm.getLogValue(9));

            String expDate = this.transComm.getLogValue(18);
            if ((expDate != null) && (expDate.length() == 4)) {
                iso8583.setFieldValue("14", expDate);
            }

            String panSeqNo = this.transComm.getDataValue(7);
            // The same presence test on data value 7 drives fields 22, 26, 52 and 53. Example:
            // type "05" with data value 7 set gives field 22 "051", and without it "052".
            if ((panSeqNo != null) && (panSeqNo.length() > 0)) {
                iso8583.setFieldValue("22", type + "1");
            } else {
                iso8583.setFieldValue("22", type + "2");
            }
            String panSeq = this.transComm.getEmvValue(3);
            if ((panSeq != null) && (panSeq.length() > 0)) {
                iso8583.setFieldValue("23", panSeq);
            }
            iso8583.setFieldValue("25", "06");

            if ((panSeqNo != null) && (panSeqNo.length() > 0)) {
                iso8583.setFieldValue("26", "12");
            }

            String track2 = this.transComm.getLogValue(36);
            if ((track2 != null) && (track2.length() > 0)) {
                iso8583.setFieldValue("35", Utils.encryptData(track2, false, this.listener));
            }

            String track3 = this.transComm.getLogValue(37);
            if ((track3 != null) && (track3.length() > 0)) {
                iso8583.setFieldValue("36", Utils.encryptData(track3, true, this.listener));
            }

            iso8583.setFieldValue("41", this.transComm.getDataValue(12));
            iso8583.setFieldValue("42", this.transComm.getDataValue(13));

            iso8583.setFieldValue("49", "156");

            if ((panSeqNo != null) && (panSeqNo.length() > 0)) {
                // Data value 7 goes out BCD-packed, always paired with the fixed field 53 value.
                iso8583.setFieldValue("52", Convert.str2Bcd(panSeqNo));
                iso8583.setFieldValue("53", "2600000000000000");
            }

            String data55 = this.transComm.getEmvValue(4);
            if ((data55 != null) && (data55.length() > 0)) {
                iso8583.setFieldValue("55", Convert.str2Bcd(data55));
            }
            String data59 = this.transComm.getDataValue(39);
            if ((data59 != null) && (data59.length() > 0)) {
                iso8583.setFieldValue("59", Convert.str2Bcd(data59));
            }

            // Field 60 is FUNC_CODE, log value 11, NET_MANAGE_CODE, "600000", then data value 35
            // or "00". Example: log value 11 "000123" and no data value 35 give
            // "1000012300060000000". The result is also saved as data value 31.
            StringBuilder f60 = new StringBuilder().append(FUNC_CODE).append(this.transComm.getLogValue(11));
            f60.append(NET_MANAGE_CODE);
            if ((this.transComm.getDataValue(35) != null)
                    && (this.transComm.getDataValue(35).length() > 0)) {
                f60.append("600000").append(this.transComm.getDataValue(35));
            } else {
                f60.append("600000").append("00");
            }
            iso8583.setFieldValue("60", f60.toString());
            this.transComm.putDataValue(31, f60.toString());

            // Eight zero bytes reserve the MAC slot so the packed length already includes it; the
            // real MAC overwrites them below.
            iso8583.setFieldValue("64", new byte[8]);

            byte[] data = iso8583.pack();

            int dataLen = data.length;
            // MAC input skips the first 11 bytes and the trailing 8-byte slot. Example: a 100-byte
            // message gives 81 bytes from offset 11, and the MAC is copied into bytes 92 to 99.
            byte[] macData = new byte[dataLen - 11 - 8];
            System.arraycopy(data, 11, macData, 0, dataLen - 11 - 8);
            byte[] mac = this.listener.onCalcMac(macData);
            if (mac == null) {
                throw new PackagerException(-1048588);
            }
            System.arraycopy(mac, 0, data, dataLen - 8, 8);
            return data;
        } catch (PackagerException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new PackagerException(-1048577);
        }
    }

    @Override
    public TransComm unpack(byte[] resp) throws PackagerException {
        Iso8583 iso8583 = new Iso8583(context);
        iso8583.resetAll();
        iso8583.resetValue();
        try {
            iso8583.loadTemplate(IPackager.getTempleteStream());
            iso8583.unpack(resp);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PackagerException(-1048578);
        }
        TransComm transCommRet = new TransComm();

        byte[] resAddr = iso8583.getField("h");
        // Reverses the header join in pack: the first 10 characters become data value 26 and the
        // rest data value 27.
        transCommRet.putDataValue(26, new String(resAddr).substring(0, 10));
        transCommRet.putDataValue(27, new String(resAddr).substring(10));

        byte[] retCode = iso8583.getField("39");
        if (retCode == null) {
            throw new PackagerException(-1048586);
        }
        transCommRet.setRetCode(new String(retCode));
        // Any code other than "00" returns only the header and code, without the field, amount or
        // MAC checks below.
        if (!new String(retCode).equals("00")) {
            return transCommRet;
        }
        byte[] msgID = iso8583.getField("m");
        if ((msgID == null) || (!new String(msgID).equals(MSG_ID_RSP))) {
            throw new PackagerException(-1048579);
        }

        byte[] amt = iso8583.getField("4");
        // Amounts are compared as numbers, so a response of "000000001000" matches a request
        // amount of "1000".
        if ((amt == null)
                || (Long.parseLong(new String(amt)) != Long.parseLong(this.transComm.getLogValue(5)))) {
            throw new PackagerException(-1048581);
        }
        transCommRet.putLogValue(5, new String(amt));

        byte[] traceNo = iso8583.getField("11");
        if ((traceNo == null) || (!new String(traceNo).equals(this.transComm.getLogValue(9)))) {
            throw new PackagerException(-1048582);
        }
        transCommRet.putLogValue(9, new String(traceNo));

        byte[] term = iso8583.getField("41");
        if ((term == null) || (!new String(term).equals(this.transComm.getDataValue(12)))) {
            throw new PackagerException(-1048583);
        }

        byte[] merchant = iso8583.getField("42");
        if ((merchant == null) || (!new String(merchant).equals(this.transComm.getDataValue(13)))) {
            throw new PackagerException(-1048584);
        }

        byte[] time = iso8583.getField("12");
        if (time != null) {
            transCommRet.putLogValue(14, new String(time));
        }

        byte[] date = iso8583.getField("13");
        if (date != null) {
            transCommRet.putLogValue(15, new String(date));
        }

        byte[] expDate = iso8583.getField("14");
        if (expDate != null) {
            transCommRet.putLogValue(18, new String(expDate));
        }

        byte[] settleDate = iso8583.getField("15");
        if (settleDate != null) {
            transCommRet.putLogValue(17, new String(settleDate));
        }

        byte[] issuer = iso8583.getField("32");
        if (issuer != null) {
            transCommRet.putLogValue(32, new String(issuer).trim());
        }

        byte[] rrn = iso8583.getField("37");
        if (rrn != null) {
            transCommRet.putLogValue(20, new String(rrn));
        }

        byte[] authCode = iso8583.getField("38");
        if (authCode != null) {
            transCommRet.putLogValue(22, new String(authCode));
        }

        byte[] batchTraceNo = iso8583.getField("44");
        // Only the first 11 characters, trimmed, are kept, and only when the field is longer than
        // 11 bytes.
        if ((batchTraceNo != null) && (batchTraceNo.length > 11)) {
            transCommRet.putLogValue(31, new String(batchTraceNo).substring(0, 11).trim());
        }

        byte[] emvData = iso8583.getField("55");
        if ((emvData != null) && (emvData.length > 0)) {
            transCommRet.putDataValue(24, Convert.bcd2Str(emvData));
        }

        byte[] balance = iso8583.getField("63");
        if (balance != null) {
            // The first 3 characters go to log value 34. The remaining bytes are decoded as GBK
            // into log value 54, which stays unset if that charset is unavailable.
            transCommRet.putLogValue(34, new String(balance).substring(0, 3));
            byte[] balanceBytes = new byte[balance.length - 3];
            System.arraycopy(balance, 3, balanceBytes, 0, balance.length - 3);
            try {
                transCommRet.putLogValue(54, new String(balanceBytes, "GBK"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        int dataLen = resp.length;
        // Recomputes the MAC over the same span used in pack, from byte 11 up to the final 8
        // bytes, and compares 8 bytes with the received field 64.
        byte[] macData = new byte[dataLen - 11 - 8];
        System.arraycopy(resp, 11, macData, 0, dataLen - 11 - 8);
        boolean result = CommonUtils.cmpByteArray(iso8583.getField("64"), 0, this.listener.onCalcMac(macData), 0, 8);
        if (!result) {
            throw new PackagerException(-1048585);
        }
        return transCommRet;
    }
}
