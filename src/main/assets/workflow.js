// The workflow pages.
