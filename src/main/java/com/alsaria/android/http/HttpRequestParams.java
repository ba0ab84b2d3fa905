package com.alsaria.android.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Ordered name/value and file parts for one request; add methods keep at most one part per name.
 */
public class HttpRequestParams implements Parcelable {

  public final static MediaType DEFAULT_MEDIA_TYPE = MediaType.get("application/octet-stream");

  public static final Creator<HttpRequestParams> CREATOR = new Creator<HttpRequestParams>() {
    @Override
    public HttpRequestParams createFromParcel(Parcel source) {
      return new HttpRequestParams(source);
    }

    @Override
    public HttpRequestParams[] newArray(int size) {
      return new HttpRequestParams[size];
    }
  };

  /**
   * Synchronized because it is a live list that getParts hands out to callers.
   */
  public List<PartWrapper> parts = Collections.synchronizedList(new LinkedList<PartWrapper>());
  public boolean multipart = true;

  public HttpRequestParams() {
  }

  /**
   * 获取参数
   */
  public String getValue(String key) {
    // Searches from the end, so the last part added under the key wins.
    for (int i = parts.size() - 1; i >= 0; i--) {
      if (TextUtils.equals(key, parts.get(i).name))
        return parts.get(i).value;
    }

    return null;
  }


  public String toFormString() {
    StringBuilder sb = new StringBuilder();
    // Only string parts are joined, with names and values appended as-is, e.g. a=1 and b=2 give
    // "a=1&b=2".
    for (PartWrapper p : parts) {
      if (p.type != PartWrapper.PART_TYPE.STRING)
        continue;
      if (sb.length() > 0)
        sb.append("&");
      sb.append(p.name);
      sb.append("=");
      sb.append(p.value);
    }
    return sb.toString();
  }

  public List<PartWrapper> getParts() {
    // Returns the live list; changes made through it change these params.
    return parts;
  }

  public boolean containsName(String name) {
    for (PartWrapper p : parts) {
      if (TextUtils.equals(name, p.name))
        return true;
    }
    return false;
  }

  public boolean hasNonStringParts() {
    for (PartWrapper p : parts) {
      if (p.type != PartWrapper.PART_TYPE.STRING)
        return true;
    }
    return false;
  }

  /**
   * Adds a double parameter for a key.
   *
   * @param key   the key name for the new parameter.
   * @param value the double value for the new parameter.
   */
  public HttpRequestParams addDouble(String key, double value) {
    return addString(key, String.valueOf(value));
  }

  /**
   * Adds an int parameter for a key.
   *
   * @param key   the key name for the new parameter.
   * @param value the int value for the new parameter.
   */
  public HttpRequestParams addInt(String key, int value) {
    return addString(key, String.valueOf(value));
  }

  /**
   * Adds an long parameter for a key.
   *
   * @param key   the key name for the new parameter.
   * @param value the long value for the new parameter.
   */
  public HttpRequestParams addLong(String key, long value) {
    return addString(key, String.valueOf(value));
  }

  /**
   * Adds a file parameter for a key.
   *
   * @param key         the key name for the new parameter.
   * @param file        the file object for the new parameter.
   * @throws FileNotFoundException if the file is null or does not exist.
   * @return request params
   */
  public HttpRequestParams addFile(String key, File file) throws FileNotFoundException {
    return addFileWithName(key, file, null, null);
  }

  /**
   * Adds a file parameter for a key.
   *
   * @param key         the key name for the new parameter.
   * @param file        the file object for the new parameter.
   * @param mediaType   the media type value for the new parameter.
   * @param fileName    the name of file for the new file parameter.
   * @throws FileNotFoundException if the file is null or does not exist.
   * @return request params
   */
  public HttpRequestParams addFileWithName(String key, File file, String mediaType, String fileName) throws FileNotFoundException {
    // The file check runs before the key check, so a missing file throws even when the key is
    // empty.
    if (file == null || !file.exists()) {
      throw new FileNotFoundException();
    } 
    // An empty key is ignored without error.
    if (TextUtils.isEmpty(key)) return this;
    // Replaces any earlier part with the same key.
    removeAll(key);

    // The file name defaults to the file's own name and the media type to
    // application/octet-stream.
    MultipartBody.Part part = MultipartBody.Part.createFormData(key, fileName == null ? file.getName() : fileName,
            RequestBody.create(mediaType == null ? DEFAULT_MEDIA_TYPE : MediaType.get(mediaType), file));
    parts.add(PartWrapper.ofPart(key, part, PartWrapper.PART_TYPE.FILE));
    return this;
  }

  public HttpRequestParams addString(String key, String value) {
    // An empty key or value is silently ignored, so an empty string cannot replace an existing
    // value.
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
      return this;
    removeAll(key);
    parts.add(PartWrapper.ofString(key, value));
    return this;
  }

  /**
   * Other name the callers use: put = addString.
   */
  public HttpRequestParams put(String key, String value) {
    return addString(key, value);
  }

  public void removeAll(String key) {
    // Walks backwards so removing an element does not shift the indices still to be visited.
    for (int i = parts.size() - 1; i >= 0; i--) {
      if (TextUtils.equals(key, parts.get(i).name)) {
        parts.remove(i);
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    for (PartWrapper p : parts) {
      if (result.length() > 0) {
        result.append("&");
      }
      result.append(p.name);
      result.append("=");
      // File and stream parts show as FILE or STREAM placeholders instead of their content.
      switch (p.type) {
      case STRING:
        result.append(p.value);
        break;
      case FILE:
        result.append("FILE");
        break;
      case STREAM:
        result.append("STREAM");
        break;
      default:
        break;
      }
    }
    return result.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The constructor reading a Parcel must read these in the same order: parts, then the flag.
    dest.writeTypedList(this.parts);
    dest.writeByte(this.multipart ? (byte) 1 : (byte) 0);
  }

  public HttpRequestParams(Parcel in) {
    // Parts rebuilt from a Parcel have no body.
    this.parts = in.createTypedArrayList(PartWrapper.CREATOR);
    this.multipart = in.readByte() != 0;
  }
}
