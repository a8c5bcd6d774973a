package com.huawei.hmf.tasks;

/** Stand-in for Huawei HMF's OnFailureListener (the HMS Task API is not served). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
