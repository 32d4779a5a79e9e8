package repeackage;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * Helper of the stand-ins for the vendors' id service interfaces (AIDLs of their ROMs) in the
 * packages below: the binder proxy such an interface gets. The AIDL's methods are named in their
 * order, the first being transaction 1; a call writes the interface token and its String
 * arguments and reads a String or boolean reply.
 */
public final class BinderProxy {
    private BinderProxy() {
    }

    public static <T extends IInterface> T of(IBinder remote, Class<T> type, String descriptor, String... methods) {
        if (remote == null) {
            return null;
        }
        List<String> transactions = Arrays.asList(methods);
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (!transactions.contains(method.getName())) {
                return "asBinder".equals(method.getName()) ? remote : method.invoke(remote, args);
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                for (Object arg : args == null ? new Object[0] : args) {
                    data.writeString((String) arg);
                }
                remote.transact(transactions.indexOf(method.getName()) + 1, data, reply, 0);
                reply.readException();
                return method.getReturnType() == boolean.class ? (Object) (reply.readInt() != 0) : reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }));
    }
}
