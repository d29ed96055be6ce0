/*
 * Supplies one static device-info value from an AndroidStaticDeviceInfoDataSource, chosen by an id
 * fixed at construction, so one class serves as five different suppliers.
 */
package unnamed;

import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource;

public final class DeviceInfoInvoker implements Supplier {
    public final AndroidStaticDeviceInfoDataSource dataSource;
    public final int id;

    public DeviceInfoInvoker(AndroidStaticDeviceInfoDataSource androidStaticDeviceInfoDataSource, int i) {
        this.id = i;
        this.dataSource = androidStaticDeviceInfoDataSource;
    }

    @Override
    public final Object invoke() {
        // Ids 2 and 3 box primitive long results. Ids 0 and 1 and every id other than 0 to 3
        // return objects as is, so id 4 and id 99 both reach d.
        switch (this.id) {
            case 0:
                return AndroidStaticDeviceInfoDataSource.a(this.dataSource);
            case 1:
                return AndroidStaticDeviceInfoDataSource.e(this.dataSource);
            case 2:
                return Long.valueOf(AndroidStaticDeviceInfoDataSource.c(this.dataSource));
            case 3:
                return Long.valueOf(AndroidStaticDeviceInfoDataSource.b(this.dataSource));
            default:
                return AndroidStaticDeviceInfoDataSource.d(this.dataSource);
        }
    }
}
