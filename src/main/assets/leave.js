// The leave pages.
