/*
 * Empty subclass of SharedFileProvider that gives it a separate class name.
 */
package com.tordaren.tordaren_app;

import unnamed.SharedFileProvider;

public final class WorkShareFileProvider extends SharedFileProvider {
}
