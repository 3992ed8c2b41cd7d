/*
 * Holds one home-screen navigation entry, draws it into a PageGridView cell, and can be passed
 * between Android components as a Parcelable. Fields are filled through setters or restored from a
 * Parcel by CREATOR, and setItemView then binds the icon and type name into the cell's views. The
 * Parcel constructor reads the fields in the same order writeToParcel writes them: iconUrl, id,
 * type, typeName, url. The two must stay in step.
 */
package com.jalrorix.weichat.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrorix.weichat.MyApplication;
import com.jalrorix.weichat.R;
import com.wihaohao.PageGridView;

public class HomeNavigationModel implements PageGridView.ItemModel, Parcelable {

    private String iconUrl;
    private String id;
    private int type;
    private String typeName;
    private String url;



    public HomeNavigationModel() {

    }

    /**
     * Reads in writeToParcel's order; a new field has to be added at the same place in both.
     */
    protected HomeNavigationModel(Parcel in) {
        iconUrl = in.readString();
        id = in.readString();
        type = in.readInt();
        typeName = in.readString();
        url = in.readString();
    }

    /**
     * Used by Parcel and Intent reading to rebuild instances and arrays of this type.
     */
    public static final Creator<HomeNavigationModel> CREATOR = new Creator<HomeNavigationModel>() {
        @Override
        public HomeNavigationModel createFromParcel(Parcel in) {
            return new HomeNavigationModel(in);
        }

        @Override
        public HomeNavigationModel[] newArray(int size) {
            return new HomeNavigationModel[size];
        }
    };



    /**
     * Does nothing; the icon is loaded in setItemView instead.
     */
    @Override
    public void setIcon(ImageView view) {

    }

    @Override
    public void setItemView(View itemView) {

        // The cell's root must be a RelativeLayout containing iv and tv_title, or the cast throws
        // ClassCastException.
        RelativeLayout layout = (RelativeLayout) itemView;

        ImageView iv = (ImageView) layout.findViewById(R.id.iv);

        TextView tvTitle = (TextView)layout.findViewById(R.id.tv_title);
        // A null or empty iconUrl falls back to the bundled gd_sy drawable, so both branches start
        // a load into iv.
        if (!TextUtils.isEmpty(this.iconUrl)){
            // The application context ties the load to the app's lifetime rather than to an
            // activity.
            Glide.with(MyApplication.getContext()).load(this.iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        }else{
            Glide.with(MyApplication.getContext()).load(R.drawable.gd_sy).into(iv);
        }

        tvTitle.setText(this.typeName);
    }

    @Override
    public String getItemName() {
        // Returns null; the cell's title comes from typeName in setItemView.
        return null;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and an int, with no file descriptors.
        return 0;
    }
}
