/*
 * Declares a binder interface and an abstract stub that hands StubBase a fixed interface
 * descriptor string.
 */
package dynamic;

import android.os.IInterface;

import binder.StubBase;

public interface ObjectWrapper extends IInterface {

    public static abstract class ObjectWrapperStub extends StubBase implements ObjectWrapper {

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
