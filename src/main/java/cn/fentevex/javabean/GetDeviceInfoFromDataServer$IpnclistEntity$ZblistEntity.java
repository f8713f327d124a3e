package cn.fentevex.javabean;

import java.util.List;

/**
 * One zb entry inside an ipnclist item; every field mirrors the reply and defaults to 0 or null
 * when absent.
 */
public class GetDeviceInfoFromDataServer$IpnclistEntity$ZblistEntity {
    private int zbid;
    private int zbtype;
    private int zbshare;
    private int zbstate;
    private int zbver;

    /**
     * Holds boxed Integers, so an element can be null; unboxing a null element throws.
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
