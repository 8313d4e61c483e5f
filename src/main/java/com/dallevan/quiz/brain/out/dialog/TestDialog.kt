/*
 * Dialog subclass whose protected no-arg constructor hands AppCompatDialog a null context.
 */
package com.dallevan.quiz.brain.out.dialog

import androidx.appcompat.app.AppCompatDialog

class TestDialog protected constructor() : AppCompatDialog(null)
