/*
 * Keeps the device uuid, the last login date and the logged-in user in memory, and mirrors them in
 * the private preferences file "LocalSet". The constructor loads all three, the setters change
 * memory only, and saveLocalSet writes them back with the user stored as Gson JSON.
 */
package com.galvivia.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalSet {
    Context context;



    public LocalSet(Context context){
        this.context = context;
        loadLocalSet();
    }
   String uuid="";
    String loginDate="";

    public Boolean checkLoginDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date td = new Date();
        String today = sdf.format(new Date());
        // Returns false only when the stored date sorts before today and the hour is 4 or later,
        // so yesterday's date still passes until 04:00. The yyyy-MM-dd text sorts in date order,
        // and an empty loginDate sorts before any date.
        return !(loginDate.compareTo(today) < 0 && td.getHours() >= 4);
    }


    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    private PackageUserData userData;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public PackageUserData getUserData() {
        return userData;
    }

    public void setUserData(PackageUserData userData) {
        this.userData = userData;
    }



    /* SharedPreferences */
    public void loadLocalSet(){
        SharedPreferences mySharedPreferences= context.getSharedPreferences("LocalSet", Context.MODE_PRIVATE);
        this.uuid = mySharedPreferences.getString("uuid","");
        this.loginDate = mySharedPreferences.getString("loginDate","");

        Gson gson = new Gson();
        String strJson = mySharedPreferences.getString("userData","");
        // If nothing has been saved, the string is empty and Gson gives null, so getUserData can
        // return null.
        userData = gson.fromJson(strJson,PackageUserData.class);
    }

    public void saveLocalSet(){
        SharedPreferences mySharedPreferences= context.getSharedPreferences("LocalSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("uuid",uuid);
        editor.putString("loginDate",loginDate);


        Gson gson = new Gson();
        String strJson = gson.toJson(userData);
        editor.putString("userData",strJson);

        editor.commit();
    }

}
