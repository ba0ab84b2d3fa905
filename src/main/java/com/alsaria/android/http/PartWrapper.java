/*
 * One request parameter: a name with either a string value or a prebuilt multipart part, tagged
 * STRING, FILE or STREAM. Parcelling writes only the name, the value and the type ordinal, so a
 * wrapper restored from a Parcel has a null body.
 */
package com.alsaria.android.http;

import android.os.Parcel;
import android.os.Parcelable;

import okhttp3.MultipartBody;

public class PartWrapper implements Parcelable {
  public enum PART_TYPE {
    STRING, FILE, STREAM
  }
  public final String value;
  public final MultipartBody.Part body;
  public final String name;
  public final PART_TYPE type;

  public PartWrapper(String key, String value, PART_TYPE type) {
    this(key, value, null, type);
  }

  public static PartWrapper ofString(String key, String value) {
    return new PartWrapper(key, value, PART_TYPE.STRING);
  }

  public PartWrapper(String key, MultipartBody.Part part, PART_TYPE type) {
    this(key, null, part, type);
  }

  public static PartWrapper ofPart(String key, MultipartBody.Part part, PART_TYPE type) {
    return new PartWrapper(key, part, type);
  }

  /**
   * The shorter constructors each set only one of value and body; this one can set both.
   */
  public PartWrapper(String key, String value, MultipartBody.Part part, PART_TYPE type) {
    this.value = value;
    this.name = key;
    this.body = part;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.value);
    // A null type is written as -1; other types are written by ordinal, so reordering PART_TYPE
    // changes how earlier parcelled data reads back.
    dest.writeInt(this.type == null ? -1 : this.type.ordinal());
  }

  public PartWrapper(Parcel in) {
    this.body = null;
    this.name = in.readString();
    // Fields must be read in the order writeToParcel wrote them: name, value, type.
    this.value = in.readString();
    int tmpType = in.readInt();
    // The -1 marker maps back to null, and any other number indexes PART_TYPE.values().
    this.type = tmpType == -1 ? null : PART_TYPE.values()[tmpType];
  }

  public static final Parcelable.Creator<PartWrapper> CREATOR = new Parcelable.Creator<PartWrapper>() {
    @Override
    public PartWrapper createFromParcel(Parcel source) {
      return new PartWrapper(source);
    }

    @Override
    public PartWrapper[] newArray(int size) {
      return new PartWrapper[size];
    }
  };
}
