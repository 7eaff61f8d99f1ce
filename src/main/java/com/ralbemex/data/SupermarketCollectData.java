/*
 * Holds one record of ids, names, image links, three dates and a flag, and can travel either
 * through Java serialization or an Android Parcel. writeToParcel and the CREATOR must write and
 * read the fields in exactly the same order, because a Parcel stores no field names. A new field
 * has to be added to both at the same position.
 */
package com.ralbemex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class SupermarketCollectData implements Parcelable, Serializable {

    String imageid;
    String supermarketid;
    String posterid;
    String imgurl;
    Date startDate;
    Date endDate;
    Date createDate;
    /**
     * Package-private like the other fields, so the CREATOR assigns it directly instead of going
     * through setters.
     */
    int _id;
    String supermarketName;
    String supermarketLogo;
    boolean isMove;

    public String getImageid() {
        return imageid;
    }

    public void setImageid(String imageid) {
        this.imageid = imageid;
    }

    public String getSupermarketid() {
        return supermarketid;
    }

    public void setSupermarketid(String supermarketid) {
        this.supermarketid = supermarketid;
    }

    public String getPosterid() {
        return posterid;
    }

    public void setPosterid(String posterid) {
        this.posterid = posterid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSupermarketName() {
        return supermarketName;
    }

    public void setSupermarketName(String supermarketName) {
        this.supermarketName = supermarketName;
    }

    public String getSupermarketLogo() {
        return supermarketLogo;
    }

    public void setSupermarketLogo(String supermarketLogo) {
        this.supermarketLogo = supermarketLogo;
    }

    /**
     * Returns 0 because no field is a file descriptor needing special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getIsMove() {
        return isMove;
    }

    public void setIsMove(boolean isMove) {
        this.isMove = isMove;
    }

    /**
     * The order is _id, imageid, supermarketid, supermarketName, supermarketLogo, posterid,
     * imgurl, then the start, create and end dates. Here createDate sits between the other two
     * dates, unlike in the field declarations, and the reader follows this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeInt(_id);
        dest.writeString(imageid);
        dest.writeString(supermarketid);
        dest.writeString(supermarketName);
        dest.writeString(supermarketLogo);
        dest.writeString(posterid);
        dest.writeString(imgurl);
        // Dates go through Java serialization inside the Parcel, since Parcel has no dedicated
        // Date writer.
        dest.writeSerializable(startDate);
        dest.writeSerializable(createDate);
        dest.writeSerializable(endDate);
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isMove ? 1 : 0));
    }

    public static final Creator<SupermarketCollectData> CREATOR = new Creator<SupermarketCollectData>() {
        @Override
        public SupermarketCollectData createFromParcel(Parcel source) {
            // Starts from the no-argument constructor and fills every field from the parcel in the
            // order writeToParcel used.
            SupermarketCollectData data = new SupermarketCollectData();
            data._id = source.readInt();
            data.imageid = source.readString();
            data.supermarketid = source.readString();
            data.supermarketName = source.readString();
            data.supermarketLogo = source.readString();
            data.posterid = source.readString();
            data.imgurl = source.readString();
            data.startDate = (Date) source.readSerializable();
            data.createDate = (Date) source.readSerializable();
            data.endDate = (Date) source.readSerializable();
            data.isMove = source.readByte() != 0;
            return data;
        }

        @Override
        public SupermarketCollectData[] newArray(int size) {
            return new SupermarketCollectData[size];
        }
    };
}
