package com.quamevo.libs.sdk

/**
 * Marks a loader that reaches an ad SDK.
 */
interface AdSdkProvider
