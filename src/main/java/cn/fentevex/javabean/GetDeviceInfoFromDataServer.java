/*
 * Plain data holder for a nested device record: the top level carries a state flag, error code,
 * phone id, bound phone number, a string fsvernum and a list of IpnclistEntity, each of which
 * carries its own ints, authority, coordinates as strings and a list of ZblistEntity with ints and
 * a list of Integer values. Every field has a matching getter and setter, and no method checks or
 * converts values, so whatever is set is returned unchanged, including null lists. The getters
 * hand back the stored list itself, so changing a returned list changes this object.
 */
package cn.fentevex.javabean;

import java.util.List;

public class GetDeviceInfoFromDataServer {


    private String bindphonenumber;
    private boolean state;
    private String errcode;
    private int phoneid;
    private List<IpnclistEntity> ipnclist;

    /**
     * Held as a String here while IpnclistEntity.fsvernum is an int; the two are separate fields
     * and nothing copies one into the other.
     */
    private String fsvernum;

    /**
     * Leaves out bindphonenumber and fsvernum, so two objects that print the same can still differ
     * in those fields.
     */
    @Override
    public String toString() {
        return "GetDeviceInfoFromDataServer{" +
                "state=" + state +
                ", errcode='" + errcode + '\'' +
                ", phoneid=" + phoneid +
                ", ipnclist=" + ipnclist +
                '}';
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public int getPhoneid() {
        return phoneid;
    }

    public void setPhoneid(int phoneid) {
        this.phoneid = phoneid;
    }

    public List<IpnclistEntity> getIpnclist() {
        return ipnclist;
    }

    public void setIpnclist(List<IpnclistEntity> ipnclist) {
        this.ipnclist = ipnclist;
    }

    public String getFsvernum() {
        return fsvernum;
    }

    public void setFsvernum(String fsvernum) {
        this.fsvernum = fsvernum;
    }

    public String getBindphonenumber() {
        return bindphonenumber;
    }

    public void setBindphonenumber(String bindphonenumber) {
        this.bindphonenumber = bindphonenumber;
    }

    /**
     * Static nested, so instances can be created without an outer GetDeviceInfoFromDataServer.
     */
    public static class IpnclistEntity {

        private int ipncid;
        private int share;
        private int fsvernum;
        private String authority;
        /**
         * Coordinates are kept as strings; no parsing happens here, so callers must convert them
         * to numbers themselves.
         */
        private String longtude;
        private String latitude;

        private List<ZblistEntity> zblist;

        /**
         * Nested lists print through List.toString, and ZblistEntity has no toString of its own,
         * so each zblist element appears as its class name and hash code.
         */
        @Override
        public String toString() {
            return "IpnclistEntity{" +
                    "ipncid=" + ipncid +
                    ", share=" + share +
                    ", fsvernum=" + fsvernum +
                    ", authority='" + authority + '\'' +
                    ", longtude='" + longtude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", zblist=" + zblist +
                    '}';
        }

        public int getIpncid() {
            return ipncid;
        }

        public void setIpncid(int ipncid) {
            this.ipncid = ipncid;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public int getFsvernum() {
            return fsvernum;
        }

        public void setFsvernum(int fsvernum) {
            this.fsvernum = fsvernum;
        }

        public String getAuthority() {
            return authority;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }

        public String getLongtude() {
            return longtude;
        }

        /**
         * Reads the same field as getLongtude; only setLongtude writes it, so both getters always
         * agree.
         */
        public String getLongitude() {
            return longtude;
        }

        public void setLongtude(String longtude) {
            this.longtude = longtude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public List<ZblistEntity> getZblist() {
            return zblist;
        }

        public void setZblist(List<ZblistEntity> zblist) {
            this.zblist = zblist;
        }

        public static class ZblistEntity {
            private int zbid;
            private int zbtype;
            private int zbshare;
            private int zbstate;
            private int zbver;

            /**
             * Returned and stored by reference with no null or size check, so an unset list reads
             * back as null.
             */
            private List<Integer> zbvalues;

            public int getZbid() {
                return zbid;
            }

            public void setZbid(int zbid) {
                this.zbid = zbid;
            }

            public int getZbtype() {
                return zbtype;
            }

            public void setZbtype(int zbtype) {
                this.zbtype = zbtype;
            }

            public int getZbshare() {
                return zbshare;
            }

            public void setZbshare(int zbshare) {
                this.zbshare = zbshare;
            }

            public int getZbstate() {
                return zbstate;
            }

            public void setZbstate(int zbstate) {
                this.zbstate = zbstate;
            }

            public int getZbver() {
                return zbver;
            }

            public void setZbver(int zbver) {
                this.zbver = zbver;
            }

            public List<Integer> getZbvalues() {
                return zbvalues;
            }

            public void setZbvalues(List<Integer> zbvalues) {
                this.zbvalues = zbvalues;
            }
        }
    }
}
