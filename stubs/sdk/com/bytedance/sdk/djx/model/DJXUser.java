// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): the logged-in content user (nothing the app reads).
package com.bytedance.sdk.djx.model;

public class DJXUser {
}
