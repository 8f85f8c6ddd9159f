/*
 * Builds and parses the reversal (message ID 0400) for an authorization. It uses the same field
 * layout and MAC scheme as AuthPack, with AuthPack's shared processing code and field 60 parts.
 * pack fills the fields from the stored transaction, adds the original authorization code and
 * return code, and writes the listener's MAC into the last 8 bytes. unpack reads only the return
 * code from the response and writes it into the TransComm given to the last pack call, so pack
 * must run first on the same instance.
 */
package com.pax.allinpay.trans.auth;

import android.content.Context;

import com.allinpay.usdk.core.model.TransComm;
import com.allinpay.usdk.core.model.TransCommListener;
import com.pax.allinpay.pack.IPackager;
import com.pax.allinpay.pack.PackagerException;
import com.pax.allinpay.trans.utils.Utils;
import com.pax.commonlib.convert.Convert;
import com.pax.util.iso8583.Iso8583;

class AuthReversePack extends IPackager<TransComm, byte[]>
{
  private static final String MSG_ID_REQ = "0400";

  private Context context;
  private TransComm transComm;
  private TransCommListener listener;

  public AuthReversePack(Context context, TransCommListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public byte[] pack(TransComm transComm) throws PackagerException {
    this.transComm = transComm;

    try {
      Iso8583 iso8583 = new Iso8583(this.context);
      iso8583.resetAll();
      iso8583.resetValue();
      iso8583.loadTemplate(IPackager.getTempleteStream());

      iso8583.setFieldValue("h", new StringBuilder().append(this.transComm.getDataValue(26)).append(this.transComm.getDataValue(27)).toString());
      iso8583.setFieldValue("m", MSG_ID_REQ);

      // Unlike AuthPack, the type is not checked, and field 2 is sent for every type whenever a
      // PAN is present; a null type yields "null1" or "null2" in field 22 through string
      // concatenation.
      String type = this.transComm.getLogValue(19);
      String pan = this.transComm.getLogValue(13);

      if ((pan != null) && (pan.length() > 0)) {
        iso8583.setFieldValue("2", Utils.encryptData(pan, false, this.listener));
      }
      iso8583.setFieldValue("3", AuthPack.PROC_CODE);

      String amt = this.transComm.getLogValue(5);
      try {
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
      // Log value 23 is the authorization code carried in field 38, and the request's own return
      // code goes into field 39.
      String authCode = this.transComm.getLogValue(23);
      if ((authCode != null) && (authCode.length() > 0)) {
        iso8583.setFieldValue("38", authCode);
      }
      iso8583.setFieldValue("39", this.transComm.getRetCode());

      iso8583.setFieldValue("41", this.transComm.getDataValue(12));
      iso8583.setFieldValue("42", this.transComm.getDataValue(13));

      iso8583.setFieldValue("49", "156");

      // Field 55 comes from data value 23 here, not from the EMV value 4 used by AuthPack.
      String data55 = this.transComm.getDataValue(23);
      if ((data55 != null) && (data55.length() > 0)) {
        iso8583.setFieldValue("55", Convert.str2Bcd(data55));
      }

      // Built as in AuthPack, but not saved back into the TransComm.
      StringBuilder f60 = new StringBuilder().append(AuthPack.FUNC_CODE).append(this.transComm.getLogValue(11));
      f60.append(AuthPack.NET_MANAGE_CODE);
      if ((this.transComm.getDataValue(35) != null) && (this.transComm.getDataValue(35).length() > 0))
        f60.append("600000").append(this.transComm.getDataValue(35));
      else {
        f60.append("600000").append("00");
      }
      iso8583.setFieldValue("60", f60.toString());

      iso8583.setFieldValue("64", new byte[8]);
      byte[] data = iso8583.pack();

      int dataLen = data.length;
      // Same MAC span as AuthPack: byte 11 up to the 8-byte slot reserved by the zero-filled field
      // 64.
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
    Iso8583 iso8583 = new Iso8583(this.context);
    iso8583.resetAll();
    iso8583.resetValue();
    try {
      iso8583.loadTemplate(IPackager.getTempleteStream());
      iso8583.unpack(resp);
    } catch (Exception e) {
      e.printStackTrace();
      throw new PackagerException(-1048578);
    }
    // Only field 39 is read; no echo or MAC checks follow.
    byte[] retCode = iso8583.getField("39");
    if (retCode == null) {
      throw new PackagerException(-1048586);
    }
    // Changes and returns the request object itself rather than a new TransComm, so the caller's
    // original instance carries the response code.
    this.transComm.setRetCode(new String(retCode));

    return this.transComm;
  }
}
