package com.dradafen.smart.manager.sigmesh.telink;

import java.util.List;

/**
 * The home's mesh network as the cloud keeps it, in the layout of the Bluetooth mesh
 * configuration database (JSON): keys, provisioners, nodes and groups. Addresses, keys and model
 * ids are hex strings. {@link MeshStorageService} turns it into a {@link Mesh}.
 */
public class MeshStorage {

    public String meshUUID;
    public String meshName;
    public String timestamp;
    /**
     * IV index as 8 hex digits.
     */
    public String ivIndex;

    public List<Provisioner> provisioners;
    public List<NetworkKey> netKeys;
    public List<ApplicationKey> appKeys;
    public List<Node> nodes;
    public List<Group> groups;

    public static class Provisioner {
        public String provisionerName;
        public String UUID;
        public List<AddressRange> allocatedUnicastRange;
    }

    public static class AddressRange {
        public String lowAddress;
        public String highAddress;
    }

    public static class NetworkKey {
        public String name;
        public int index;
        public String key;
    }

    public static class ApplicationKey {
        public String name;
        public int index;
        public int boundNetKey;
        public String key;
    }

    public static class Node {
        public String UUID;
        /**
         * Address of the primary element.
         */
        public String unicastAddress;
        /**
         * Bluetooth address of the node, "AA:BB:CC:DD:EE:FF".
         */
        public String macAddress;
        public String deviceKey;
        public String name;
        public String cid;
        public String pid;
        public String vid;
        public String crpl;
        public Features features;
        public boolean configComplete;
        public List<Element> elements;
    }

    /**
     * Each feature is 0 (off), 1 (on) or 2 (not supported).
     */
    public static class Features {
        public int relay;
        public int proxy;
        public int friend;
        public int lowPower;
    }

    public static class Element {
        public int index;
        public String location;
        public List<Model> models;
    }

    public static class Model {
        /**
         * 4 hex digits for a SIG model, 8 (company id, then model id) for a vendor model.
         */
        public String modelId;
        /**
         * Indexes of the app keys bound to the model.
         */
        public List<Integer> bind;
        /**
         * Group addresses the model subscribes to.
         */
        public List<String> subscribe;
    }

    public static class Group {
        public String name;
        public String address;
    }
}
