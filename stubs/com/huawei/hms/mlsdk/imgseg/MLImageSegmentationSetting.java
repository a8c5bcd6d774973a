package com.huawei.hms.mlsdk.imgseg;

/** Stand-in for Huawei ML Kit's MLImageSegmentationSetting and its Factory: the settings are dropped. */
public class MLImageSegmentationSetting {
    public static class Factory {
        public Factory setExact(boolean exact) {
            return this;
        }

        public Factory setAnalyzerType(int type) {
            return this;
        }

        public Factory setScene(int scene) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting();
        }
    }
}
