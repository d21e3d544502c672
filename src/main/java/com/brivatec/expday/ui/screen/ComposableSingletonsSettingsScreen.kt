/*
 * Holds fixed pieces of settings-screen UI as composable lambdas: Arabic labels, icons, a loading
 * spinner, an import/export button row, a version row and an import notice. None of them reads
 * parameters or outer state, so each can be built once and passed by reference wherever a settings
 * composable needs slot content. The receiver type on each lambda (LazyItemScope, RowScope,
 * ColumnScope or none) limits which slot parameters it can be passed to.
 */
package com.brivatec.expday.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Every property is initialized once, when the object is first accessed. After that, callers get
 * the same lambda instance on every recomposition instead of a new one each time.
 */
internal object ComposableSingletonsSettingsScreen {
  /**
   * The LazyItemScope receiver means this can only be passed where lazy-list item content is
   * expected. The text keeps the default style from the surrounding theme.
   */
  val lambda1: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
      text = "تصدير البيانات",
    )
  }

  /**
   * A null contentDescription marks the icon as decorative, so accessibility services skip it. Any
   * meaning has to come from a nearby text label.
   */
  val fileDownloadIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.FileDownload,
      contentDescription = null,
    )
  }

  val lambda3: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
      text = "استيراد البيانات",
    )
  }

  val lambda4: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
      text = "الحفظ التلقائي عند الإغلاق",
    )
  }

  val lambda5: @Composable (LazyItemScope.() -> Unit) = @Composable {
    Text(
      text = "تفعيل النسخ الاحتياطي",
    )
  }

  /**
   * Unlike most icons here, this one has a description meaning back, so screen readers announce
   * it.
   */
  val lambda6: @Composable (RowScope.() -> Unit) = @Composable {
    Icon(
      imageVector = Icons.Default.ArrowBack,
      contentDescription = "رجوع",
    )
  }

  val lambda7: @Composable (RowScope.() -> Unit) = @Composable {
    Icon(
      imageVector = Icons.Default.Delete,
      contentDescription = null,
    )
  }

  /**
   * This lambda is identical to several other chevron lambdas. They are still separate instances,
   * so changing one does not change the others.
   */
  val lambda8: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.ChevronLeft,
      contentDescription = null,
    )
  }

  /**
   * The 24dp size matches the icon size used below, so the spinner fits an icon slot. The 2dp
   * stroke keeps the ring thin at that size.
   */
  val loadingIndicator: @Composable () -> Unit = @Composable {
    CircularProgressIndicator(modifier = Modifier.size(size = 24.dp), strokeWidth = 2.dp)
  }

  val lambda10: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.ChevronLeft,
      contentDescription = null,
    )
  }

  val lambda11: @Composable (RowScope.() -> Unit) = @Composable {
    Icon(
      imageVector = Icons.Default.ArrowBack,
      contentDescription = "رجوع",
    )
  }

  /**
   * Gives the screen title the titleLarge style; the other plain labels use the theme's default
   * text style.
   */
  val lambda12: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
      text = "إعدادات",
      style = MaterialTheme.typography.titleLarge,
    )
  }

  val lambda13: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.DarkMode,
      contentDescription = null,
    )
  }

  val lambda14: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.Description,
      contentDescription = null,
    )
  }

  /**
   * The end padding is measured from the layout's end side, which is the left side in
   * right-to-left Arabic layouts. It leaves an 8dp gap before the next element in the row.
   */
  val lambda15: @Composable (RowScope.() -> Unit) = @Composable {
    Icon(
      imageVector = Icons.Default.Backup,
      contentDescription = null,
      modifier = Modifier.padding(end = 8.dp),
    )
  }

  /**
   * Each button has weight 1f, so the two buttons split the width left after the 12dp gap equally.
   * For example, a 312dp row gives each button (312 - 12) / 2 = 150dp.
   */
  val lambda16: @Composable (RowScope.() -> Unit) = @Composable {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(space = 12.dp)) {
      OutlinedButton(modifier = Modifier.weight(weight = 1.0f), onClick = { }) {
        Text(
          text = "استيراد",
        )
      }
      Button(modifier = Modifier.weight(weight = 1.0f), onClick = { }) {
        Text(
          text = "تصدير",
        )
      }
    }
  }

  val lambda17: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.Cloud,
      contentDescription = null,
    )
  }

  val lambda18: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.ChevronLeft,
      contentDescription = null,
    )
  }

  val lambda19: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.ChevronLeft,
      contentDescription = null,
    )
  }

  /**
   * The Column's weight takes all the width left after the icon and the 16dp gap. This lets long
   * text wrap without pushing the icon out of the row.
   */
  val lambda20: @Composable (ColumnScope.() -> Unit) = @Composable {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(space = 16.dp)) {
      Icon(
        imageVector = Icons.Default.Info,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary,
      )
      Column(modifier = Modifier.weight(weight = 1.0f)) {
        Text(
          text = "الإصدار الحالي",
          style = MaterialTheme.typography.bodyMedium,
          fontWeight = FontWeight.SemiBold,
        )
        // The version text is a fixed literal string. It is not read from build settings.
        Text(
          text = "1.0.0 (Beta)",
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          style = MaterialTheme.typography.bodySmall,
        )
      }
    }
  }

  /**
   * Heading plus a note that imported data is merged with the existing data, not replacing it. A
   * 4dp gap separates the two lines.
   */
  val lambda21: @Composable (ColumnScope.() -> Unit) = @Composable {
    Column(modifier = Modifier.padding(horizontal = 4.dp), verticalArrangement = Arrangement.spacedBy(space = 4.dp)) {
      Text(
        text = "استيراد النسخ الاحتياطية",
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
      )
      Text(
        text = "سيتم دمج البيانات الجديدة مع البيانات الحالية.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
      )
    }
  }

  /**
   * Fixed at 24dp, the same size as the upload icon below, so the two icons line up when shown
   * together.
   */
  val lambda22: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.FileDownload,
      contentDescription = null,
      modifier = Modifier.size(size = 24.dp),
    )
  }

  val lambda23: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.FileUpload,
      contentDescription = null,
      modifier = Modifier.size(size = 24.dp),
    )
  }

  val lambda24: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.Download,
      contentDescription = null,
    )
  }

  /**
   * Cancel label. The one after it says continue; this cancel label is repeated further down
   * before the delete-confirmation label.
   */
  val lambda25: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
      text = "إلغاء",
    )
  }

  val lambda26: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
      text = "متابعة",
    )
  }

  val lambda27: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
      text = "إلغاء",
    )
  }

  val lambda28: @Composable (RowScope.() -> Unit) = @Composable {
    Text(
      text = "تأكيد الحذف",
    )
  }
}
