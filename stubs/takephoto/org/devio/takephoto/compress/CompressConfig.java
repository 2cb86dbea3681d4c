// Stand-in for the TakePhoto library: only the members this app calls. How TakePhoto compresses
// picked pictures; the raw camera file is kept unless enableReserveRaw(false).
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

public class CompressConfig {

    private LubanOptions lubanOptions;
    private boolean enableReserveRaw = true;

    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        config.lubanOptions = options;
        return config;
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }

    public void enableReserveRaw(boolean enableReserveRaw) {
        this.enableReserveRaw = enableReserveRaw;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }
}
