/*
 * Holds an automation as a request body: header fields, a list of trigger conditions and a list of
 * actions, each entry a nested bean whose id means something different depending on its type code.
 * Nothing is checked or defaulted here, so the ints stay 0 and the strings and lists stay null
 * until set. With Gson's default settings, null fields are left out of the JSON entirely.
 */
package com.dradafen.iot.data.request;

import java.util.List;

/**
 * Body of the add/update automation requests (sent as Gson JSON): id is the home id, andOrRun
 * 1 = and / 2 = or, type the wisdom type.
 */
public class AutoAdd {

    private int id;
    private int wisdomId;
    private String name;
    private int type;
    /**
     * Decides how the conditions combine: 1 needs all of them, 2 needs any one. The int default 0
     * matches neither, so set it before sending.
     */
    private int andOrRun;
    private int supportHomePage;
    /**
     * Stays null until set; a null list is omitted from the JSON rather than sent as an empty
     * array, and the same holds for the action list below.
     */
    private List<WisdomConditionDTOListBean> wisdomConditionDTOList;
    private List<WisdomImplementDTOListBean> wisdomImplementDTOList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWisdomId() {
        return wisdomId;
    }

    public void setWisdomId(int wisdomId) {
        this.wisdomId = wisdomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAndOrRun() {
        return andOrRun;
    }

    public void setAndOrRun(int andOrRun) {
        this.andOrRun = andOrRun;
    }

    public int getSupportHomePage() {
        return supportHomePage;
    }

    public void setSupportHomePage(int supportHomePage) {
        this.supportHomePage = supportHomePage;
    }

    public List<WisdomConditionDTOListBean> getWisdomConditionDTOList() {
        return wisdomConditionDTOList;
    }

    public void setWisdomConditionDTOList(List<WisdomConditionDTOListBean> wisdomConditionDTOList) {
        this.wisdomConditionDTOList = wisdomConditionDTOList;
    }

    public List<WisdomImplementDTOListBean> getWisdomImplementDTOList() {
        return wisdomImplementDTOList;
    }

    public void setWisdomImplementDTOList(List<WisdomImplementDTOListBean> wisdomImplementDTOList) {
        this.wisdomImplementDTOList = wisdomImplementDTOList;
    }

    /**
     * A condition: conditionType 1 click, 2 device, 3 timer; id is the user id or the device id.
     */
    public static class WisdomConditionDTOListBean {
        /**
         * Read this before id: the same id field carries a user id for a click condition and a
         * device id for a device condition.
         */
        private int conditionType;
        private int id;
        private String conditionName;
        /**
         * A free String; this bean neither parses nor validates it, so its format is entirely up
         * to the caller.
         */
        private String conditionValue;
        /**
         * Kept as a raw String with no parsing here; like the other strings, it is omitted from
         * the JSON while null.
         */
        private String appointment;

        public int getConditionType() {
            return conditionType;
        }

        public void setConditionType(int conditionType) {
            this.conditionType = conditionType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getConditionName() {
            return conditionName;
        }

        public void setConditionName(String conditionName) {
            this.conditionName = conditionName;
        }

        public String getConditionValue() {
            return conditionValue;
        }

        public void setConditionValue(String conditionValue) {
            this.conditionValue = conditionValue;
        }

        public String getAppointment() {
            return appointment;
        }

        public void setAppointment(String appointment) {
            this.appointment = appointment;
        }
    }

    /**
     * An action: implementType 1 group, 2 device; id is the group or device id.
     */
    public static class WisdomImplementDTOListBean {
        /**
         * Read this before id: the same id field holds a group id or a device id depending on this
         * value.
         */
        private int implementType;
        private int id;
        private String implementName;
        /**
         * A raw String passed through unchanged; no format is enforced by this bean.
         */
        private String implementValue;

        public int getImplementType() {
            return implementType;
        }

        public void setImplementType(int implementType) {
            this.implementType = implementType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImplementName() {
            return implementName;
        }

        public void setImplementName(String implementName) {
            this.implementName = implementName;
        }

        public String getImplementValue() {
            return implementValue;
        }

        public void setImplementValue(String implementValue) {
            this.implementValue = implementValue;
        }
    }
}
