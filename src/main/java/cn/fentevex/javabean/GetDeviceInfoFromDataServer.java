package cn.fentevex.javabean;

import java.util.List;

/**
 * Server reply for a device query; the getters and setters keep the field names as they appear in
 * the reply.
 */
public class GetDeviceInfoFromDataServer {


    private String bindphonenumber;
    private boolean state;
    private String errcode;
    private int phoneid;
    /**
     * May be null when the reply carries no list.
     */
    private List<GetDeviceInfoFromDataServer$IpnclistEntity> ipnclist;

    /**
     * Here this is a String, but in IpnclistEntity the field of the same name is an int.
     */
    private String fsvernum;

    /**
     * Leaves out bindphonenumber and fsvernum, so logged output does not show them.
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

    public List<GetDeviceInfoFromDataServer$IpnclistEntity> getIpnclist() {
        return ipnclist;
    }

    public void setIpnclist(List<GetDeviceInfoFromDataServer$IpnclistEntity> ipnclist) {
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
}
