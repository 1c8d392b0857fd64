// The dashboard pages.
