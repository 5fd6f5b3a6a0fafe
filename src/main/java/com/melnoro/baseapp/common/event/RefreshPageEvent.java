/*
 * Carries a class, an enum type and a data object of any kind.
 */
package com.melnoro.baseapp.common.event;

/**
 * Posted on RxBus by RefreshViewHelper; type is one of RefreshViewHelper.TYPE.
 */
public class RefreshPageEvent {

    /**
     * aClass has only a setter; type and data are read back by the code that handles the event.
     */
    private Class aClass;
    private Enum type;
    private Object data;

    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }

    public Enum getType() {
        return type;
    }

    public void setType(Enum type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
