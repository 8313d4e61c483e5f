package com.ixtafen.policy.exception

/** A policy SDK call that its settings do not allow. */
class EwPolicyException(message: String) : RuntimeException(message)
