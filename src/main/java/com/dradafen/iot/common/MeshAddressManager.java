/*
 * Hands out BLE mesh addresses from 1 to 254, keeping taken ones in memory and in app preferences
 * as a colon-joined string, and derives each address's mesh password. The single instance loads
 * the stored list on first request; each allocation or release rewrites the stored string.
 */
package com.dradafen.iot.common;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeshAddressManager {

    private static volatile MeshAddressManager instance = null;

    private MeshAddressManager() {
        // Stored "3:7:" splits into 3 and 7, since split drops the trailing empty piece.
        String mesh = (String) SPUtil.get(App.getApp(), "data_ble_meshs_address","");
        if(mesh!=null&&!mesh.isEmpty()){
            String [] strings = mesh.split(":");
            for (String string : strings) {
                curMeshs.add(Integer.valueOf(string));
            }
        }
    }

    public static MeshAddressManager getInstance() {
        if (instance == null) {
            synchronized (MeshAddressManager.class) {
                if (instance == null) {
                    instance = new MeshAddressManager();
                }
            }
        }
        return instance;
    }

    public List<Integer> curMeshs=new ArrayList<>();

    public int getMeshAddress(){
        // Returns the lowest free address and persists it at once: with 1 and 2 taken, the result
        // is 3; with all 254 taken, 0.
        for (int i=1;i<255;i++){
            if(!curMeshs.contains(i)){
                curMeshs.add(i);
                saveMeshAddress();
                return i;
            }
        }
        return 0;
    }

    public void saveMeshAddress(){
        StringBuilder builder=new StringBuilder();
        for (Integer curMesh : curMeshs) {
            builder.append(curMesh).append(":");
        }
        SPUtil.put(App.getApp(), "data_ble_meshs_address",builder.toString());
    }

    public void removeMeshAddress(int address){
        // Boxing makes remove drop the value, not the element at that index.
        curMeshs.remove(Integer.valueOf(address));
        saveMeshAddress();
    }

    /**
     * 计算MeshPass
     * @param meshid Mesh地址
     */
    public String getPassword(int meshid) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream outputstream = new DataOutputStream(baos);
        try {
            // writeChars writes two bytes per char, high byte first, so for these ASCII chars the
            // sum is the sum of char codes: for meshid 1, "1-sykj" sums to 543, 543 % 256 is 31,
            // giving 1-sykj1f.
            outputstream.writeChars(meshid + "-sykj");
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte [] contents=baos.toByteArray();
        int sum = 0;
        for (int i = 0; i < contents.length; i++) {
            sum += contents[i];
        }
        return meshid + "-sykj"+toHex(sum % 256).toLowerCase();
    }

    public String toHex(int num) {

        char[] chs = new char[8];

        int index = chs.length - 1;

        //for循环完成int的右移，最后一个字节放到最后一个角标

        for (int i = 0; i < 8; i++) {

            //获得最后4个bit位
            int temp = num & 0xF;

            if (temp > 9) {

                chs[index] = (char) (temp - 10 + 'A');

            } else {

                chs[index] = (char) (temp + '0');
            }
            index--;

            // 每右移4位就是去掉了已经转换的temp
            num >>>= 4;
        }
        // Keeps the last two of eight hex digits, enough for the 0..255 input getPassword passes:
        // 31 gives "0000001F", then "1F".
        return toString(chs).substring(6);
    }

    public static String toString(char[] arr) {
        String temp="";
        for (int i = 0; i < arr.length; i++) {
            temp=temp+arr[i];
        }
        return temp;
    }
}
