package cn.fentevex.javabean;

import java.util.List;

/**
 * One ipnclist item of the device reply, holding its zb entries.
 */
public class GetDeviceInfoFromDataServer$IpnclistEntity {

    private int ipncid;
    private int share;
    private int fsvernum;
    private String authority;
    /**
     * The field name "longtude" is kept as the mapped key; renaming it breaks reading that value.
     */
    private String longtude;
    /**
     * Coordinates are kept as Strings and are never parsed here.
     */
    private String latitude;

    private List<GetDeviceInfoFromDataServer$IpnclistEntity$ZblistEntity> zblist;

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
     * Same value as getLongtude, under the correctly spelled name; a mapper that reads getters may
     * emit both.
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

    public List<GetDeviceInfoFromDataServer$IpnclistEntity$ZblistEntity> getZblist() {
        return zblist;
    }

    public void setZblist(List<GetDeviceInfoFromDataServer$IpnclistEntity$ZblistEntity> zblist) {
        this.zblist = zblist;
    }
}
