package com.huawei.hmf.tasks;

/** Stand-in for Huawei HMF's OnSuccessListener (the HMS Task API is not served). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
