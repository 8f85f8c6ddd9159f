/*
 * Stand-in for one print item of the Centerm POS printer interface (not served): a bitmap with its
 * alignment and data type.
 */
package com.centerm.smartpos.aidl.printer;

import android.graphics.Bitmap;

public class PrinterParams {

    public enum ALIGN { CENTER }

    public enum DATATYPE { IMAGE }

    private Bitmap bitmap;
    private ALIGN align;
    private DATATYPE dataType;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ALIGN getAlign() {
        return align;
    }

    public void setAlign(ALIGN align) {
        this.align = align;
    }

    public DATATYPE getDataType() {
        return dataType;
    }

    public void setDataType(DATATYPE dataType) {
        this.dataType = dataType;
    }
}
