/*
 * Holds optional user attributes (gender, age, pay, a GPS point and a custom string) and converts
 * them to and from JSON. The boxed Integer fields stay null until a setter runs, and toJson writes
 * only the fields that were set. An untouched user therefore serializes to null rather than "{}".
 * fromJson reverses this and rebuilds the nested location with -1000.0 for any missing coordinate,
 * which matches GpsLocation's own defaults. equals and hashCode read every field without null
 * checks, so both expect all five to be set.
 */
package com.mintegral.msdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MIntegralUser {
  /**
   * Boxed rather than int so that null means "never set"; toJson tests for null to decide whether
   * to write the key.
   */
  private Integer gender;
  private Integer age;
  private Integer pay;
  /**
   * Stays null until the first setGpsLat or setGpsLng call creates it.
   */
  private GpsLocation gps;
  private String custom;

  public MIntegralUser() {
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setPay(int pay) {
    this.pay = pay;
  }

  /**
   * Creates the location on first use. Setting only latitude leaves longitude at its -1000.0
   * default, so toJson then writes only "lat" inside "gps".
   */
  public void setGpsLat(double lat) {
    if(this.gps == null) {
      this.gps = new GpsLocation();
    }

    this.gps.setLat(lat);
  }

  public void setGpsLng(double lng) {
    if(this.gps == null) {
      this.gps = new GpsLocation();
    }

    this.gps.setLng(lng);
  }

  public void setCustom(String custom) {
    this.custom = custom;
  }

  @Override
  public boolean equals(Object o) {
    boolean flag;
    if(this == o) {
      flag = true;
    } else if(o != null && this.getClass() == o.getClass()) {
      MIntegralUser that = (MIntegralUser)o;
      if(!this.gender.equals(that.gender)) {
        flag = false;
      } else if(!this.age.equals(that.age)) {
        flag = false;
      } else if(!this.pay.equals(that.pay)) {
        flag = false;
      } else if(!this.gps.equals(that.gps)) {
        flag = false;
      } else {
        flag = this.custom.equals(that.custom);
      }
    } else {
      flag = false;
    }

    return flag;
  }

  @Override
  public int hashCode() {
    // Combines field hashes with the usual multiply-by-31 scheme, in the same field order that
    // equals compares.
    int result = this.gender.hashCode();
    result = 31 * result + this.age.hashCode();
    result = 31 * result + this.pay.hashCode();
    result = 31 * result + this.gps.hashCode();
    result = 31 * result + this.custom.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "MIntegralUser{gender=" + this.gender + ", age=" + this.age + ", pay=" + this.pay + ", gps=" + this.gps + ", custom='" + this.custom + '\'' + '}';
  }

  /**
   * Returns null for a null user or a user with no fields set. For example, a user given only
   * setAge(30) yields {"age":30}.
   */
  public static String toJson(MIntegralUser user) {
    String json = null;

    if(user != null) {
      JSONObject o = new JSONObject();

      try {
        if(user.gender != null) {
          o.put("gender", user.gender);
        }

        if(user.age != null) {
          o.put("age", user.age);
        }

        if(user.pay != null) {
          o.put("pay", user.pay);
        }

        // Once a location exists, the outer "gps" key is written even when both coordinates still
        // hold -1000.0, which gives "gps":{}.
        if(user.gps != null) {
          JSONObject gps = new JSONObject();
          // -1000.0 marks an unset coordinate
          if(user.gps.getLat() != -1000.0D) {
            gps.put("lat", user.gps.getLat());
          }

          if(user.gps.getLng() != -1000.0D) {
            gps.put("lng", user.gps.getLng());
          }

          o.put("gps", gps);
        }

        // TextUtils.isEmpty treats null and "" the same way, so an empty custom string is left
        // out.
        if(!TextUtils.isEmpty(user.custom)) {
          o.put("custom", user.custom);
        }
      } catch (JSONException exception) {
        // A JSONException here keeps the keys already put before the failing one, and the method
        // still goes on to serialize them.
        exception.printStackTrace();
      }

      // length() counts keys, so an object with zero keys yields null instead of "{}".
      if(o.length() != 0) {
        json = o.toString();
      }
    }

    return json;
  }

  /**
   * Returns null for null or empty input, and also when the JSONObject constructor rejects
   * malformed text, because user is not yet assigned at that point. Valid JSON with no known keys
   * gives a non-null user whose fields are all null.
   */
  public static MIntegralUser fromJson(String json) {
    MIntegralUser user = null;
    if(!TextUtils.isEmpty(json)) {
      try {
        JSONObject e = new JSONObject(json);
        user = new MIntegralUser();
        // has() gates each setter so that absent keys leave fields null. optInt falls back to 0
        // when the value is not numeric, so "age":"abc" sets age to 0.
        if(e.has("age")) {
          user.setAge(e.optInt("age"));
        }

        if(e.has("gender")) {
          user.setGender(e.optInt("gender"));
        }

        if(e.has("pay")) {
          user.setPay(e.optInt("pay"));
        }

        if(e.has("custom")) {
          user.setCustom(e.optString("custom"));
        }

        // optJSONObject returns null both when "gps" is missing and when it is not an object, and
        // either case leaves gps null.
        JSONObject gps = e.optJSONObject("gps");
        if(gps != null) {
          GpsLocation location = new GpsLocation();
          // The -1000.0 fallback restores the unset marker. For example, {"gps":{"lat":1.5}} gives
          // lat 1.5 and lng -1000.0, and toJson writes back only lat.
          location.setLat(gps.optDouble("lat", -1000.0D));
          location.setLng(gps.optDouble("lng", -1000.0D));
          user.gps = location;
        }
      } catch (JSONException exception) {
        exception.printStackTrace();
      }
    }

    return user;
  }

  public static final class GpsLocation {
    /**
     * -1000.0 marks a coordinate as unset; toJson skips it and fromJson restores it for absent
     * keys.
     */
    private double lat = -1000.0D;
    private double lng = -1000.0D;

    public final double getLat() {
      return this.lat;
    }

    public final void setLat(double lat) {
      this.lat = lat;
    }

    public final double getLng() {
      return this.lng;
    }

    public final void setLng(double lng) {
      this.lng = lng;
    }

    @Override
    public final boolean equals(Object o) {
      boolean flag;
      if(this == o) {
        flag = true;
      } else if(o != null && this.getClass() == o.getClass()) {
        GpsLocation that = (GpsLocation)o;
        // Double.compare treats NaN as equal to itself and tells 0.0 apart from -0.0. This keeps
        // equals consistent with hashCode, which hashes the raw bits.
        if(Double.compare(that.lat, this.lat) != 0) {
          flag = false;
        } else {
          flag = Double.compare(that.lng, this.lng) == 0;
        }
      } else {
        flag = false;
      }

      return flag;
    }

    @Override
    public final int hashCode() {
      int result;
      long temp = Double.doubleToLongBits(this.lat);
      // Folds the high and low 32 bits of the double's bit pattern into one int, the same way
      // Double.hashCode does.
      result = (int)(temp ^ temp >>> 32);
      temp = Double.doubleToLongBits(this.lng);
      result = 31 * result + (int)(temp ^ temp >>> 32);
      return result;
    }

    @Override
    public final String toString() {
      return "GPS{lat=" + this.lat + ", lng=" + this.lng + '}';
    }
  }
}
