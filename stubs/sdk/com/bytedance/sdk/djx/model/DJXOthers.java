// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): extra data of an answer (none here).
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
