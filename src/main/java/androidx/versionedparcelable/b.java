/*
 * Reads and writes typed values on an Android Parcel, grouped into fields that each start with a
 * size int and an id int. w reserves a field's size slot and a() back-fills it, which w does
 * before opening the next field. m walks headers from j toward the end bound g, jumping by each
 * stored size, until it meets the wanted id. b() makes a nested reader over the same parcel with a
 * narrower range, and the other methods move single values at the current position.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

class b extends a {
    /**
     * End of this reader's range; m stops once j reaches it.
     */
    private final int g;
    private int j = 0;
    /**
     * Id of the field being written; it stays -1 until the first w call, so a() patches nothing
     * before then.
     */
    private int i = -1;
    /**
     * Id from the last header m read, or -1 before any has been read.
     */
    private int k = -1;
    private final Parcel e;
    private final String h;
    /**
     * Maps each field id to the position of its reserved size slot.
     */
    private final SparseIntArray d = new SparseIntArray();
    private final int f;

    private b(Parcel p, int start, int end, String prefix, ArrayMap<String, Method> methodMap, ArrayMap<String, Method> otherMethodMap, ArrayMap<String, Class> classMap) {
        super(methodMap, otherMethodMap, classMap);
        this.e = p;
        this.f = start;
        this.g = end;
        this.j = this.f;
        this.h = prefix;
    }

    b(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    @Override
    protected a b() {
        int i;
        Parcel parcel = this.e;
        int dataPosition = parcel.dataPosition();
        // With no header read yet, the child may run to this reader's end; otherwise j, which
        // points at the next header, bounds the current field's data.
        if (this.j == this.f) {
            i = this.g;
        } else {
            i = this.j;
        }
        return new b(parcel, dataPosition, i, this.h + "  ", this.a, this.b, this.c);
    }

    // Skips forward field by field until the requested id is reached.
    @Override
    public boolean m(int fieldId) {
        // Reading a header moves j past the whole field, so a match leaves the parcel just after
        // that field's id, at its data.
        while (this.j < this.g) {
            if (this.k == fieldId) {
                return true;
            }
            // Ids compare as decimal strings: with k 9 and fieldId 10, "9" sorts after "10", so
            // the search stops with false.
            if (String.valueOf(this.k).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            this.e.setDataPosition(this.j);
            int size = this.e.readInt();
            this.k = this.e.readInt();
            this.j += size;
        }
        if (this.k == fieldId) {
            return true;
        }
        return false;
    }

    // Writes the size of the pending field into the slot reserved by w().
    @Override
    public void a() {
        int i = this.i;
        if (i >= 0) {
            int fieldPosition = this.d.get(i);
            int dataPosition = this.e.dataPosition();
            this.e.setDataPosition(fieldPosition);
            // The size counts the header too: a field opened at 100 holding one int ends at 112,
            // so 12 is stored and m later jumps from 100 to 112.
            this.e.writeInt(dataPosition - fieldPosition);
            this.e.setDataPosition(dataPosition);
        }
    }

    @Override
    public boolean g() {
        // Any non-zero int reads as true, matching the 1 or 0 that y writes.
        return this.e.readInt() != 0;
    }

    @Override
    public byte[] i() {
        int length = this.e.readInt();
        // A negative length is the marker A writes for a null array.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.e.readByteArray(bytes);
        return bytes;
    }

    @Override
    protected CharSequence k() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }

    @Override
    public int o() {
        return this.e.readInt();
    }

    @Override
    public <T extends Parcelable> T q() {
        return this.e.readParcelable(b.class.getClassLoader());
    }

    @Override
    public String s() {
        return this.e.readString();
    }

    @Override
    public void w(int fieldId) {
        // Closes the previous field first, since only the slot for the id in i gets patched.
        a();
        this.i = fieldId;
        // The slot's position is saved before the placeholder 0 is written, so a() overwrites
        // exactly that int.
        this.d.put(fieldId, this.e.dataPosition());
        E(0);
        E(fieldId);
    }

    @Override
    public void y(boolean val) {
        this.e.writeInt(val ? 1 : 0);
    }

    @Override
    public void A(byte[] b) {
        if (b != null) {
            this.e.writeInt(b.length);
            this.e.writeByteArray(b);
            return;
        }
        this.e.writeInt(-1);
    }

    @Override
    protected void C(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.e, 0);
    }

    @Override
    public void E(int val) {
        this.e.writeInt(val);
    }

    @Override
    public void G(Parcelable p) {
        this.e.writeParcelable(p, 0);
    }

    @Override
    public void I(String s) {
        this.e.writeString(s);
    }
}
