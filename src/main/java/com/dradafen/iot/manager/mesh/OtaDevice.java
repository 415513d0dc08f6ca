package com.dradafen.iot.manager.mesh;

import java.io.Serializable;

public class OtaDevice implements Serializable {

    public String mac;//ota 升级的mac 地址
    public String meshPwd;//ota 升级前网络的密码
    public String meshName;//ota 升级前网络的用户名

    private static final long serialVersionUID = 2L;

}
