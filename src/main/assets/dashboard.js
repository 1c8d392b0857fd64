// The dashboard pages: the user's charts, and one chart's series with a drill-down per category.
page('dash', '<h2>My charts</h2><div id="charts"></div>', function () {
  call('dashboard', 'd');
});

page('chart', '<h2 id="chart-caption"></h2><div id="chart-detail"></div><div id="chart-series"></div>' +
  '<a href="javascript:void call(\'dashboard\', \'getPreviousChart\')">Back</a>', function () {
  var chart = json('dashboard', 'getChartDetail'), series = json('dashboard', 'getChartSeriesData');
  if (!chart || !series) return;
  var drill = chart.subChartCode && chart.subChartCode != 'anyType{}';
  var html = '<table><tr><th>' + esc(chart.XAxisTitle) + '</th><th>' + esc(chart.YAxisTitle) + '</th></tr>';
  for (var i = 0; i < series[0].XAxisData.length; i++) {
    html += '<tr><td>' + (drill ? '<a href="javascript:void call(\'dashboard\', \'initSubChartSeriesData\', [\'' +
      esc(chart.subChartCode) + '\', \'' + i + '\'])">' + esc(series[0].XAxisData[i]) + '</a>' : esc(series[0].XAxisData[i])) + '</td>';
    for (var s = 0; s < series.length; s++) html += '<td>' + esc(series[s].YAxisData[i]) + '</td>';
    html += '</tr>';
  }
  $('chart-caption').innerHTML = esc(chart.caption);
  $('chart-detail').innerHTML = esc(chart.description);
  $('chart-series').innerHTML = html + '</table>';
});

function getListUserCharts() {
  var charts = json('dashboard', 'getListUserCharts'), html = '';
  for (var i = 0; i < charts.length; i++) {
    html += '<p><a href="javascript:void call(\'dashboard\', \'initChartSeriesData\', \'' + esc(charts[i].chartCode) + '\')">' +
      esc(charts[i].caption) + '</a> ' + esc(charts[i].description) + '</p>';
  }
  $('charts').innerHTML = html;
}

function noUserCharts() {
  $('charts').innerHTML = '<p>No charts</p>';
}
